/*
 * Opens the rank screen as a user would, from the main screen's wealth-rank entry, then checks the
 * first board's list, the three tab titles and their colours as the pager moves, and
 * pull-to-refresh. The backend starts once for the class, and before each test the utilcode file
 * provider is created by hand. A refresh is checked by counting rank-list requests before and
 * after it, so one pull must cost exactly one request.
 */
package com.normevex.vocoo.libs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.rank.RankActivity
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StandInBackend

/** The rank screen, opened from the room grid's rank entry: the board, its tabs, pull-to-refresh. */
@RunWith(RobolectricTestRunner::class)
class RankListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /** As on Android, utilcode's provider initialises it before any screen (Robolectric installs no providers). */
    @org.junit.Before
    fun utilcode() {
        // The provider gets its authority, its URI-permission flag and its paths resource, which
        // reaches it as meta-data under the FILE_PROVIDER_PATHS key, before create runs.
        org.robolectric.Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java).create(
            android.content.pm.ProviderInfo().apply {
                authority = "com.normevex.vocoo.utilcode.fileprovider"; grantUriPermissions = true
                metaData = android.os.Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.util_code_provider_paths) }
            })
    }

    /** The list below the podium row, on the first board's first page. */
    private fun rankList(activity: Activity): RecyclerView? =
        Screen.all(activity.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { rv ->
            rv.isShown && Screen.all(rv).any { it is TextView && it.text == "Noah" }
        }

    @Test
    fun theWealthBoardFromTheRoomGridListsItsRanksFollowsItsTabsAndRefreshes() {
        val main = HomeScreens.startMain()
        // Only a shown view with the rank-wealth id is taken, so a hidden copy elsewhere in the
        // tree is never clicked.
        val entry = Screen.all(main.window.decorView).first { it.id == R.id.rankWealth && it.isShown }
        Device.drain()
        Device.idle(1) // the entry's click debounce
        entry.performClick()
        val rank = Device.follow(RankActivity::class.java)
        // rankList stays null until a shown list holding "Noah" exists, so this waits for the
        // first page to load.
        assertTrue(waitFor { rankList(rank) != null })
        val names = Screen.texts(rankList(rank)!!)
        // The list's texts are the failure message, so a failure shows what was listed.
        assertTrue(names.toString(), names.containsAll(listOf("Lina", "Omar", "Mia", "Noah")))
        // the boards' tabs show their titles and follow the pager
        val tabs = Screen.all(rank.findViewById<MagicIndicator>(R.id.magic_indicator)).filterIsInstance<PagerTitleViewWidget>()
        // Tabs are compared in order: talent, then host streaming, then star.
        assertEquals(listOf(R.string.rankTalentTitle, R.string.rankHostStreamingTitle, R.string.rankStarTitle)
            .map(rank::getString), tabs.map { it.text.toString() })
        rank.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // Idling lets the page change reach the tabs before their colours are read.
        Device.idle()
        assertEquals(tabs[1].selectedColor, tabs[1].currentTextColor)
        assertEquals(tabs[0].normalColor, tabs[0].currentTextColor)
        // Back on page 0, so the shown refresh layout found below belongs to the first board.
        rank.findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
        Device.idle()
        // a pull asks for the board again, and its answer ends the refresh
        val refresh = Screen.all(rank.window.decorView).filterIsInstance<SmartRefreshLayout>().first { it.isShown }
        val before = StandInBackend.records().count { it.path.endsWith("ranklist/v1/rank/list") }
        refresh.autoRefresh()
        // autoRefresh leaves None at once, and the wait below needs the board's answer to bring it
        // back.
        assertTrue(refresh.state != RefreshState.None)
        assertTrue(waitFor { refresh.state == RefreshState.None })
        // Exactly one new rank-list request: none or two both fail.
        assertEquals(before + 1, StandInBackend.records().count { it.path.endsWith("ranklist/v1/rank/list") })
    }
}
