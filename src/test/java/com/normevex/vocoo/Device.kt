package com.normevex.vocoo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.blankj.utilcode.util.Utils
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.google.gson.Gson
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** What a device gives the app at launch that Robolectric doesn't, and the logged-in user of the example data. */
object Device {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The manifest's androidx.startup provider (WorkManager), an online network, utilcode's init (SplashActivity's).
     * Frames stay paused unless the test needs them ([frames]): a screen's running animation never lets the looper idle.
     */
    fun launch(frames: Boolean = false) {
        ShadowChoreographer.setPaused(!frames)
        freshProcessLifecycle()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.normevex.vocoo.androidx-startup")
        freshWorkManager()
        reportNetwork()
        Utils.init(app)
        freshClicks()
        followed.clear() // an earlier test's screens belong to its own process
        RoomManager.getInstance().setRoomData(null) // nor has a new process the room data of an earlier one
    }

    /**
     * The network as Android reports it to callbacks on registering, not blocked (Robolectric reports only
     * capability changes): WorkManager's network constraint waits for both.
     */
    fun reportNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities())
        shadowOf(cm).networkCallbacks.forEach { it.onBlockedStatusChanged(cm.activeNetwork!!, false) }
    }

    private var lifecycleApp: Any? = null

    /**
     * A new process's ProcessLifecycleOwner. androidx.startup's AppInitializer is a static, so the provider attaches
     * it only to the first test's Application of a JVM; a later test's activities would never reach it (its state
     * stays where the earlier test left it). It is attached to this Application afresh, with no activity started.
     */
    fun freshProcessLifecycle() {
        if (lifecycleApp === app) return
        lifecycleApp = app
        val owner = ProcessLifecycleOwner.get()
        fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
        if (field("handler").get(owner) == null) return // not attached yet: the provider attaches it to this app
        field("startedCounter").setInt(owner, 0)
        field("resumedCounter").setInt(owner, 0)
        field("pauseSent").setBoolean(owner, true)
        field("stopSent").setBoolean(owner, true)
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process", Context::class.java).invoke(null, app)
    }

    /**
     * A new process's WorkManager. The provider initialises it (like ProcessLifecycleOwner) only for the first test's
     * Application of a JVM; a later test's work would run on that earlier application. It is set up afresh for this one,
     * as WorkManagerInitializer does (the default configuration).
     */
    fun freshWorkManager() {
        val current = WorkManagerImpl.getInstance() ?: return // not set up yet: the provider sets it up for this app
        if (current.applicationContext === app) return
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(app, Configuration.Builder().build())
        // so does the app's download manager, built on that earlier application (the app's start builds it again)
        ResourceDownloadManager.getInstance(app).release()
    }

    /**
     * A new process has taken no click yet: ClickUtils' and PictureSelector's (DoubleUtils) debounce times are
     * static, and each test's clock restarts.
     */
    fun freshClicks() {
        common.utils.ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    fun capabilities(): NetworkCapabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED)
    }

    /** What the example phone-code login stores (user 100001): the user, the login's answer and the session. */
    fun loggedIn() {
        val login = Gson().fromJson(File(Backend.example, "user/v1/registerOrLogin.json").readText().replace("{{base}}", Backend.url),
            ResponseUserInfo::class.java)
        UserSessionManager.getInstance().updateUserBasicInfo(login.user_base_info)
        UserSessionManager.getInstance().updateUserInfoResponse(login)
        AppPreferences.getInstance().saveSession(login.user_base_info.uid, login.access_token, login.refresh_token, login.expires_in)
    }

    /** Runs the main looper while the app's background threads (Retrofit, Rx, WorkManager) work, until [done]. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(100)
        }
        return done()
    }

    fun idle(seconds: Int = 1) { waitFor(seconds) { false } }

    /** The next activity the app started, skipping [skip]ped ones. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun drain() { while (nextStarted() != null) Unit }

    /** Waits for the app to start an activity of [cls] and creates it as the system would. */
    fun <T : Activity> follow(cls: Class<T>, seconds: Int = 10): T {
        var next: Intent? = null
        waitFor(seconds) {
            var n = nextStarted()
            while (n != null && n.component?.className != cls.name) n = nextStarted()
            next = n
            n != null
        }
        check(next != null) { "${cls.simpleName} not started" }
        return Robolectric.buildActivity(cls, next).setup().also { followed += it }.get().also { idle() }
    }

    private val followed = ArrayList<ActivityController<*>>()

    /** A screen the test built as the system would; [close] ends it with the others. */
    fun <T : Activity> opened(controller: ActivityController<T>): T = controller.also { followed += it }.get()

    /** Ends the activities [follow] created, newest first, as leaving them does on a device. */
    fun close() {
        followed.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        followed.clear()
    }
}
