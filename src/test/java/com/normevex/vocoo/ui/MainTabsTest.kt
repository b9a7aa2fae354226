package com.normevex.vocoo.ui

import android.view.View
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.home.HomeScreens.settle
import com.normevex.vocoo.home.HomeScreens.texts as shownTexts
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity's five tabs, switched through the bottom bar, each show the example data. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun eachTabOpensFromTheBottomBarAndShowsItsData() {
        val main = HomeScreens.startMain()
        val content = main.findViewById<View>(R.id.fragment_container)
        assertTrue(shownTexts(content).contains("Evening chat"))
        // tab → a text of the example data it shows
        val tabs = linkedMapOf(
            R.id.ll_tab_community to "Sunset walk",
            R.id.ll_tab_activity to "Friday karaoke night",
            R.id.ll_tab_message to "Official",
            R.id.ll_tab_mine to "500", // the diamond balance the Me tab asks the wallet for
            R.id.ll_tab_chat_room to "Evening chat"
        )
        for ((tab, text) in tabs) {
            main.findViewById<View>(tab).performClick()
            settle()
            val shown = shownTexts(content)
            assertTrue("${main.resources.getResourceEntryName(tab)} shows $shown", shown.contains(text))
        }
    }
}
