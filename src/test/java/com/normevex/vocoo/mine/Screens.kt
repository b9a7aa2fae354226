package com.normevex.vocoo.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import java.time.Duration

/** Opens the Me tab's screens the way the app does and waits for the backend stand-in's answers. */
object Screens {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun signIn() = UserSessionManager.getInstance().updateUserBasicInfo(
        UserBasicInfo().apply { uid = 100001; status = 1 })

    /** Runs the app's own start call, then builds the activity it asked for. */
    fun <T : Activity> open(start: (Context) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return launch(nextStarted()!!)
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        idle()
        return activity
    }

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets the main looper and the network threads run until [done] holds (10 s at most). */
    fun waitUntil(done: () -> Boolean) {
        com.normevex.vocoo.Device.waitFor(10, done)
    }

    fun requests(path: String) = StandInBackend.records().filter { it.path == path }

    /** Waits for a request to [path] and returns the last one. */
    fun request(path: String): StandInBackend.Record {
        waitUntil { requests(path).isNotEmpty() }
        val last = requests(path).lastOrNull()
        assertNotNull("no request to $path", last)
        return last!!
    }
}
