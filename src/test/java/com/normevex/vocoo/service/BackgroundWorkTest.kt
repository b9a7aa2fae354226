package com.normevex.vocoo.service

import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.manager.game.GameDownloadManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.nim.service.MyFcmService
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resource.ResourceCategory
import stubs.backend.StandInBackend
import java.io.File

/** The app's background work, started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun device() { Device.launch(); Device.loggedIn() }

    /**
     * Once home's rooms are in, the deferred preloads run: the gift preload hands the effects to the
     * download worker, which caches them, and the game packages are fetched and unzipped.
     */
    @Test
    fun homePreloadsGiftEffectsAndGames() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val url = Backend.url + "gift/effects/rose.svga"
        val cached = { runCatching { ResourceDownloadManager.getInstance(Device.app).getCachedFilePath(url, ResourceCategory.GIFT) }.getOrNull() }
        val games = GameDownloadManager.getInstance(Device.app)
        Device.waitFor(30) { Device.reportNetwork(); cached() != null && games.getCompletedGamePath(1007) != null }
        assertTrue(WorkManager.getInstance(Device.app).getWorkInfosByTag("download").get().toString() + StandInBackend.records().map { it.path },
            StandInBackend.records().any { it.method == "GET" && it.path == "/gift/effects/rose.svga" })
        assertEquals(File("../src/test/resources/backend-example/gift/effects/rose.svga").length(), File(cached()!!).length())
        assertTrue(File(games.getCompletedGamePath(1007)!!, "index.html").readText().contains("Ludo"))
    }

    /** A push message reaching the app's FCM service wakes the screen and hands over to the link dispatcher. */
    @Test
    fun aPushMessageOpensTheLinkDispatcher() {
        Robolectric.buildService(MyFcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("vocoo@fcm.googleapis.com").addData("jump_to", "vocoo://medal_center").build())
        assertEquals(SchemeDispatcherActivity::class.java.name, Device.nextStarted()?.component?.className)
    }
}
