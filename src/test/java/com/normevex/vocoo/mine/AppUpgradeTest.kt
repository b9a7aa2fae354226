package com.normevex.vocoo.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * K11: AppUpgradeManager asks for the version check once per process, on the first screen that
 * resumes, so this runs alone in its JVM (a class of its own).
 */
@RunWith(RobolectricTestRunner::class)
class AppUpgradeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun aForcedUpdatePromptCannotBeDismissedAndOpensTheStore() = HomeScreens.withCase("forced-upgrade") {
        Device.freshClicks()
        val main = HomeScreens.startMain()
        Device.waitFor { main.supportFragmentManager.findFragmentByTag("AppUpgradeDialog") != null }
        val prompt = main.supportFragmentManager.findFragmentByTag("AppUpgradeDialog") as DialogFragment
        val view = prompt.requireView()
        assertEquals("Faster voice rooms and fixes", view.findViewById<TextView>(R.id.tv_notes_content).text.toString())
        // no close button, and back leaves it showing
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_close).visibility)
        assertFalse(prompt.isCancelable)
        prompt.requireDialog().onBackPressed()
        Device.idle()
        assertTrue(prompt.requireDialog().isShowing)
        view.findViewById<View>(R.id.btn_upgrade).performClick()
        val store = Device.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.normevex.vocoo", store.dataString)
    }
}
