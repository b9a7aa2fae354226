package com.normevex.vocoo.libs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.libs.RankListTest.Companion.views
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.service.UploadServerService
import com.normevex.vocoo.ui.chatroom.ChatRoomMusicListActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.Socket

/** The room's music list starts the Wi-Fi upload server; a file posted to it shows in the list. */
@RunWith(RobolectricTestRunner::class)
class MusicUploadTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /** As on Android, utilcode's provider initialises it before any screen (Robolectric installs no providers). */
    @org.junit.Before
    fun utilcode() {
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java).create(
            android.content.pm.ProviderInfo().apply {
                authority = "com.normevex.vocoo.utilcode.fileprovider"; grantUriPermissions = true
                metaData = android.os.Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.util_code_provider_paths) }
            })
    }

    private fun listedTitles(rv: RecyclerView) =
        views(rv, TextView::class.java).map { it.text.toString() }

    @Test
    fun uploadServerAcceptsAFileAndTheListShowsIt() {
        UserSessionManager.getInstance().updateUserBasicInfo(UserBasicInfo().apply { uid = 100001; status = 1 })
        val controller = Robolectric.buildActivity(ChatRoomMusicListActivity::class.java).setup()
        val activity = controller.get()
        // the screen starts the upload service on resume; run it as Android would
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UploadServerService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(UploadServerService::class.java, started).create().startCommand(0, 1)
        try {
            assertTrue(waitFor { runCatching { Socket("127.0.0.1", UploadServerService.PORT).close() }.isSuccess })
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "evening-song.mp3", ByteArray(2048) { it.toByte() }.toRequestBody("audio/mpeg".toMediaType()))
                .build()
            val response = OkHttpClient().newCall(
                Request.Builder().url("http://127.0.0.1:${UploadServerService.PORT}/upload").post(body).build()
            ).execute()
            assertEquals(200, response.code)
            // back on the list screen (as after the upload page) the list is read again
            controller.pause().resume()
            val list = activity.findViewById<RecyclerView>(com.normevex.vocoo.AppResources.ViewIds.recyclerview)
            assertTrue(waitFor { listedTitles(list).any { it.contains("evening-song") } })
        } finally {
            service.destroy()
        }
    }
}
