package com.normevex.vocoo.service

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.game.GameDownloadManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.nim.service.MyFcmService
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import org.robolectric.shadows.ShadowPowerManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.SplashActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resource.ResourceCategory
import stubs.backend.StandInBackend
import java.io.File

/** The app's background work and plumbing, started as the app starts it. */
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

    /** A push message reaching the app's FCM service wakes the screen and opens the app through the link dispatcher. */
    @Test
    fun aPushMessageWakesTheScreenAndOpensHome() {
        Robolectric.buildService(MyFcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("vocoo@fcm.googleapis.com").addData("jump_to", "vocoo://medal_center").build())
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        Device.follow(SchemeDispatcherActivity::class.java)
        Device.follow(MainActivity::class.java)
    }

    /** Home asks for its theme: the zip /app/v1/home-config names is fetched and unzipped, and the bottom bar and tabs take it. */
    @Test
    fun homeTakesTheThemeZipFromTheHomeConfig() = HomeScreens.withCase("home-theme") {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val party = main.findViewById<TextView>(R.id.chatroom_text)
        assertTrue(Device.waitFor(20) { party.currentTextColor == Color.parseColor("#FFC800") })
        assertTrue(StandInBackend.records().any { it.method == "GET" && it.path == "/theme/spring.zip" })
        assertEquals(Color.parseColor("#999999"), main.findViewById<TextView>(R.id.mine_text).currentTextColor)
        assertTrue(Device.waitFor { main.findViewById<ImageView>(R.id.bottomBarBgImage).drawable is BitmapDrawable })
        assertTrue(main.findViewById<ImageView>(R.id.chat_room).drawable is BitmapDrawable)
        // the theme's top image behind the home page
        val top = main.window.decorView.findViewWithTag<ImageView>("main_public_page_top_image")
        assertTrue(Device.waitFor { top.drawable is BitmapDrawable })
    }

    /** An API answer with the expired-session code (1000003) ends the session: the stored user is cleared and the login page opens. */
    @Test
    fun expiredSessionCodeLogsOutToTheLoginPage() = HomeScreens.withCase("expired-session") {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.follow(UserLoginHomePageActivity::class.java)
        assertEquals(null, UserSessionManager.getInstance().userBasicInfo)
    }

    /** The launcher's page view is sent to ThinkingData's receiver under the logged-in account. */
    @Test
    fun theSplashPageViewIsSentToTheAnalyticsReceiver() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val sent = { StandInBackend.records().firstOrNull { it.method == "POST" && it.path == "/sync" && it.body.contains("\"page_view\"") } }
        assertTrue(Device.waitFor(5) { sent() != null })
        val view = JSONObject(sent()!!.body).getJSONArray("data").getJSONObject(0)
        assertEquals("page_splash", view.getJSONObject("properties").getString("page_id"))
        assertEquals("100001", view.getString("#account_id"))
    }
}
