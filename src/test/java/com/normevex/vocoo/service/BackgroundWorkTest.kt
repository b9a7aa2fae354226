package com.normevex.vocoo.service

import android.content.Intent
import android.net.ConnectivityManager
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMessageListOption
import com.normevex.vocoo.Backend
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.nim.ChatroomClientManager
import com.normevex.vocoo.scheme.Device
import com.normevex.vocoo.scheme.JoinRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.ResourceCategory
import stubs.backend.StandInBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private val app get() = Device.app

    @Before
    fun device() { Device.launch(); Device.loggedIn() }

    /** Joining a room (as a room link does) starts the room session, whose heartbeat goes to the room's server account over IM. */
    @Test
    fun roomSessionSendsHeartbeatsWhileInARoom() {
        Robolectric.buildActivity(JoinRoomActivity::class.java,
            Intent(app, JoinRoomActivity::class.java).putExtra(JoinRoomActivity.EXTRA_ROOM_ID, "200001")).setup()
        var service: Intent? = null
        Device.waitFor { shadowOf(app).nextStartedService?.also { if (it.component?.className == ForegroundNotificationService::class.java.name) service = it }; service != null }
        assertEquals(ForegroundNotificationService.ACTION_START_ROOM_SESSION, service?.action)
        Robolectric.buildService(ForegroundNotificationService::class.java, service).create().startCommand(0, 1)
        Device.idle(11)
        val raws = mutableListOf<String>()
        ChatroomClientManager.getInstance().getChatroomService2(RoomManager2.getInstance().getImRid()!!)!!.getMessageList(
            V2NIMChatroomMessageListOption().apply { limit = 50 }, { list -> list.forEach { raws += it.attachment?.raw.orEmpty() } }, {})
        Device.idle()
        assertTrue("heartbeats: $raws", raws.count { it.contains("\"cmd\":15") && it.contains("\"uid\":100001") } >= 2)
    }

    /** The download worker fetches a resource from the backend into the resource cache. */
    @Test
    fun downloadWorkerFetchesAFile() {
        val url = Backend.url + "img/banner.png"
        val manager = ResourceDownloadManager.getInstance(app)
        manager.enqueueDownload(7, url, ResourceCategory.GIFT)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        Device.waitFor(20) {
            // the device reports its network to WorkManager's constraint tracker (this host never calls back)
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onCapabilitiesChanged(cm.activeNetwork!!, Device.capabilities()) }
            manager.getCachedFilePath(url, ResourceCategory.GIFT) != null
        }
        assertTrue(StandInBackend.records().any { it.method == "GET" && it.path == "/img/banner.png" })
        val path = manager.getCachedFilePath(url, ResourceCategory.GIFT)
        assertEquals(File("../src/test/resources/backend-example/img/banner.png").length(), File(path!!).length())
    }
}
