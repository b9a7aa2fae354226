package com.normevex.vocoo.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.UserSessionManager
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.google.gson.Gson
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** MainActivity's five tabs, switched through the bottom bar, each show the example data. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    private fun shownTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachTabOpensFromTheBottomBarAndShowsItsData() {
        ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.normevex.vocoo.androidx-startup")
        // the session as phone-code login leaves it
        val profile = Gson().fromJson(File("../src/test/resources/backend-example/user/v1/getUserProfile.json").readText(), ResponseUserInfo::class.java)
        UserSessionManager.getInstance().updateUserBasicInfo(profile.user_base_info)
        UserSessionManager.getInstance().updateUserInfoResponse(profile)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("from", "login")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        val content = main.findViewById<View>(R.id.fragment_container)
        assertTrue(shownTexts(content).contains("Evening chat"))
        // tab → a text of the example data it shows
        val tabs = linkedMapOf(
            R.id.ll_tab_community to "Sunset walk",
            R.id.ll_tab_activity to "Friday karaoke night",
            R.id.ll_tab_message to "Official",
            R.id.ll_tab_mine to "Example User",
            R.id.ll_tab_chat_room to "Evening chat"
        )
        for ((tab, text) in tabs) {
            main.findViewById<View>(tab).performClick()
            settle()
            val shown = shownTexts(content)
            assertTrue("${main.resources.getResourceEntryName(tab)} shows $shown", shown.contains(text))
        }
        assertTrue(WorkManager.isInitialized())
    }
}
