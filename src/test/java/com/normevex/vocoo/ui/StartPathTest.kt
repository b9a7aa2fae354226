/*
 * Checks where SplashActivity sends the user for each stored session: none, a profile with status
 * 0, then one with status 1. Each check builds a fresh splash, runs the main looper six seconds
 * ahead and reads the activity that splash started. The checks run in that order because each
 * session change affects the one after it.
 */
package com.normevex.vocoo.ui

import com.normevex.vocoo.Backend
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginInfoCompleteActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** SplashActivity routes by the stored session: none → login, incomplete profile → completion, else home. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private fun splashGoesTo(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // past a stored splash banner's countdown
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    /**
     * Stores a basic profile for uid 100001 with the given status. The test expects status 0 to
     * lead to profile completion and status 1 to lead to home.
     */
    private fun session(status: Int) = UserSessionManager.getInstance().updateUserBasicInfo(
        UserBasicInfo().apply { uid = 100001; this.status = status })

    @Test
    fun splashRoutesByTheStoredSession() {
        UserSessionManager.getInstance().clearBasicInfo() // earlier tests in this JVM may have logged in
        assertEquals(UserLoginHomePageActivity::class.java.name, splashGoesTo())
        session(0)
        assertEquals(UserLoginInfoCompleteActivity::class.java.name, splashGoesTo())
        session(1)
        assertEquals(MainActivity::class.java.name, splashGoesTo())
    }
}
