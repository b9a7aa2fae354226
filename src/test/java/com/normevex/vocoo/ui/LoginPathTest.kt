package com.normevex.vocoo.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.normevex.vocoo.manager.InstallReferrerInviteManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.user.SelectCountryCodeActivity
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginInfoCompleteActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import java.security.MessageDigest
import java.time.Duration

/** Phone-code login and profile completion, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginPathTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }

        /** Runs the main looper until the screen starts its next activity (network answers come on other threads). */
        fun awaitStarted(): Intent {
            // The Robolectric shadow of the application records each activity start.
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Up to 200 rounds of 100 ms of looper time plus 20 ms of real sleep, about 20 s of
            // clock in all, before giving up.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // nextStartedActivity removes the intent it returns, so each call yields the next
                // new start.
                app.nextStartedActivity?.let { return it }
                Thread.sleep(20)
            }
            // Fails the test when the screen starts nothing within the rounds.
            throw AssertionError("no activity started")
        }

        /**
         * The intent must name its component explicitly; a null component fails with a
         * NullPointerException.
         */
        fun <T : Activity> open(intent: Intent): T {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<T>
            // setup() takes the screen to resumed, as the user would see it.
            return Robolectric.buildActivity(cls, intent).setup().get()
        }

        /** Req-Sign as the server checks it: MD5 of the sorted signed headers and the salt. */
        fun expectedSign(r: StandInBackend.Record): String {
            // Sorted by name, for example App-Version, Req-Nonce, Req-Timestamp, User-Abi and so
            // on, so the string does not depend on the order the headers were sent in.
            val fields = listOf("App-Version", "User-Did", "User-Package", "User-Abi", "User-Platform", "Req-Timestamp", "Req-Nonce").sorted()
            // A missing header adds "Name=" with an empty value, and the salt follows the last
            // pair with no separator.
            val content = fields.joinToString("&") { "$it=${r.header(it) ?: ""}" } + "YOUR_SIGN_SALT"
            // Two lowercase hex digits per byte give a 32-character digest.
            return MessageDigest.getInstance("MD5").digest(content.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }

    /**
     * Takes the latest request to the path; with none, the whole record is listed in the failure.
     */
    private fun request(path: String) = StandInBackend.records().lastOrNull { it.path == path }
        ?: throw AssertionError("no request to $path in ${StandInBackend.records()}")

    @Test
    fun phoneCodeLoginGoesThroughTheScreensToMain() {
        // Opening the login home screen and acting on it with empty fields leads to the phone-code
        // screen.
        val home = open<UserLoginHomePageActivity>(Intent(RuntimeEnvironment.getApplication(), UserLoginHomePageActivity::class.java))
        LoginScreens.act(home, "", "")
        val phoneScreen = open<UserLoginPhoneCodeActivity>(awaitStarted())

        // the area code is picked from the server's list
        phoneScreen.findViewById<View>(R.id.ll_country_code).performClick()
        // The intent is kept so the picker's result can be routed back to it below.
        val pickIntent = awaitStarted()
        val picker = open<SelectCountryCodeActivity>(pickIntent)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        var saudi: View? = null
        // The list fills only after the server's answer arrives, so the rows are searched every
        // round until a Saudi one appears.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            saudi = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { v -> texts(v).any { it.contains("Saudi") } }
            if (saudi != null) break
            Thread.sleep(20)
        }
        saudi!!.performClick()
        // Picking a row finishes the picker with its result.
        assertTrue(picker.isFinishing)
        // Activities built one by one do not pass results to each other, so the result is
        // delivered to the phone screen by hand.
        shadowOf(phoneScreen).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+966", phoneScreen.findViewById<TextView>(R.id.tv_country_code).text.toString())

        // a number shorter than the area's length leaves "get code" disabled: the tap sends no code
        val sent = StandInBackend.records().count { it.path == "/user/v1/sms/sendCode" }
        // The count is taken beforehand, so any code request the tap did send would show up as a
        // change.
        assertFalse(LoginScreens.act(phoneScreen, "12345", ""))
        assertFalse(phoneScreen.findViewById<View>(R.id.btn_get_code).isEnabled)
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals(sent, StandInBackend.records().count { it.path == "/user/v1/sms/sendCode" })

        // A nine-digit number is accepted for +966, and the tap leads to the code-check screen.
        LoginScreens.act(phoneScreen, "512345678", "")
        val checkScreen = open<UserCheckCodeActivity>(awaitStarted())
        val send = request("/user/v1/sms/sendCode")
        // The body holds the number and the area code without its plus sign.
        assertTrue(send.body, send.body.contains("512345678") && send.body.contains("966"))

        LoginScreens.act(checkScreen, "", "1234")
        // A correct code sends the user straight into MainActivity.
        assertEquals(MainActivity::class.java.name, awaitStarted().component?.className)
        val login = request("/user/v1/registerOrLogin")
        assertTrue(login.body, login.body.contains("512345678") && login.body.contains("1234"))
        assertEquals("android", login.header("User-Platform"))
        assertNotNull(login.header("Req-Timestamp"))
        // The signature is recomputed from the headers the request actually carried.
        assertEquals(expectedSign(login), login.header("Req-Sign"))
        // the session now holds the example user and its token
        assertEquals(100001L, UserSessionManager.getInstance().getUserId().toLong())
    }

    /** A16, A7: the install came through an invite link; the new user completes the profile into Main, and the invite code is bound. */
    @Test
    fun newUserCompletesTheProfileIntoMainAndTheInstallsInviteCodeIsBound() {
        // The referrer carries the invite code that the bind request must send later.
        playStoreReferrer("utm_source=invite&invite_code=AB12CD")
        // the app read the referrer at its start, before this test's Play Store was installed: that start step runs again
        InstallReferrerInviteManager.requestInstallReferrer(RuntimeEnvironment.getApplication())
        // Lets the referrer answer be handled on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // Session user 100002 with status 0; the profile screen submits as this user.
        UserSessionManager.getInstance().updateUserBasicInfo(UserBasicInfo().apply { uid = 100002; status = 0 })
        val screen = open<UserLoginInfoCompleteActivity>(Intent(RuntimeEnvironment.getApplication(), UserLoginInfoCompleteActivity::class.java))
        screen.findViewById<EditText>(R.id.name).setText("Nadia")
        screen.findViewById<View>(R.id.female).performClick()
        screen.findViewById<View>(R.id.submit).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted().component?.className)
        // The profile update is found by the name in its body, not by its path.
        val update = StandInBackend.records().last { it.method == "POST" && it.body.contains("Nadia") }
        assertEquals("100002", update.header("UID"))
        assertEquals(expectedSign(update), update.header("Req-Sign"))
        // The bind request is sent after the profile submit, on another thread, so it is waited
        // for.
        assertTrue(com.normevex.vocoo.Device.waitFor { StandInBackend.records().any { it.path == "/activity/v1/invitation/bind" } })
        assertTrue(request("/activity/v1/invitation/bind").body.contains("AB12CD"))
    }

    /** The Play Store as the Install Referrer library reaches it: installed, its referrer service answering [referrer]. */
    private fun playStoreReferrer(referrer: String) {
        // Installs the store package, then registers its referrer service under the intent filter
        // it is bound through.
        val app = RuntimeEnvironment.getApplication()
        val store = "com.android.vending"
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = store; versionCode = 90_000_000; applicationInfo = ApplicationInfo().apply { packageName = store }
        })
        val service = ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // bindService on that component hands back this stub, which answers any request with the
        // given referrer under "install_referrer".
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    /**
     * Collects each TextView's text under v, depth first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The area-code list's letter bar fits the window again when the keyboard makes it shorter. */
    @Test
    fun theLetterBarShrinksWithTheWindow() {
        // The picker opens with no real window, so the test lays out the decor view itself.
        val picker = open<SelectCountryCodeActivity>(Intent(RuntimeEnvironment.getApplication(), SelectCountryCodeActivity::class.java))
        val decor = picker.window.decorView
        // 1404 is 60% of 2340; the second layout is the one the bar has to fit.
        for (height in listOf(2340, 1404)) { // the keyboard takes the bottom 40%
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, height)
        }
        val bar = picker.findViewById<View>(R.id.side_letter_bar)
        // After the shorter layout, the bar's height must equal its parent's height.
        assertEquals((bar.parent as View).height, bar.height)
    }
}
