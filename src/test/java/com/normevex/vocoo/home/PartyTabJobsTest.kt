/*
 * Exercises the Party tab's own jobs: search and its hot lists, joining a password-locked room,
 * creating and joining my room, the Mine and Home pages, the new-user guide, and a global banner
 * pushed over IM. Each test opens home with startMain, drives views directly, and then checks the
 * backend's record of requests. Tests wrapped in withCase serve the example data with one case's
 * files laid over it, and the backend is restored when the block ends, even on failure. Tests that
 * join a room leave it at their end, because RoomManager's instance lives on across tests.
 */
package com.normevex.vocoo.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens.findText
import com.normevex.vocoo.home.HomeScreens.openStarted
import com.normevex.vocoo.home.HomeScreens.request
import com.normevex.vocoo.home.HomeScreens.requests
import com.normevex.vocoo.home.HomeScreens.settle
import com.normevex.vocoo.home.HomeScreens.startMain
import com.normevex.vocoo.home.HomeScreens.tapText
import com.normevex.vocoo.home.HomeScreens.texts
import com.normevex.vocoo.home.HomeScreens.withCase
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.message.ImTestSupport
import com.normevex.vocoo.ui.search.HomeUserSearchActivity
import com.normevex.vocoo.ui.search.SearchInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import base.widget.code.VerificationCodeView

/** The Party tab's own jobs: search, a locked room's password, my room, the Mine page, user discovery, the new-user guide, the global banner. */
@RunWith(RobolectricTestRunner::class)
class PartyTabJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun searchIconOpensSearchWhichShowsHotListsAndTheQueryResultWhoseRoomJoins() {
        val main = startMain()
        main.findViewById<View>(R.id.iconSearch).performClick()
        val search = openStarted<HomeUserSearchActivity>()
        assertNotNull(request("/search/v1/index"))
        assertTrue(texts(search.window.decorView).contains("Music corner"))
        val input = search.findViewById<SearchInputView>(R.id.searchInputView)
        input.inputView.setText("100002")
        assertTrue(input.submitSearch())
        settle()
        // The typed uid must reach the general search as the keyword in the query string.
        assertEquals("keyword=100002", request("/search/v1/general").query)
        assertTrue(search.findViewById<View>(R.id.userLL).isShown && search.findViewById<View>(R.id.roomLL).isShown)
        // the result cards' own views (the hot lists' rows reuse these ids)
        val userCard = search.findViewById<View>(R.id.userLL)
        val roomCard = search.findViewById<View>(R.id.roomLL)
        assertEquals("Lina", userCard.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Evening chat", roomCard.findViewById<TextView>(R.id.room_name).text.toString())
        // the room found opens: it is joined (and left again after)
        roomCard.findViewById<View>(R.id.room).performClick()
        settle()
        assertTrue(request("/room/v1/join").body.contains("200001"))
        RoomManager.getInstance().exitCurrentRoom()
        settle(5)
    }

    @Test
    fun aHotGameFromTheSearchStarts() {
        val main = startMain()
        main.findViewById<View>(R.id.iconSearch).performClick()
        val search = openStarted<HomeUserSearchActivity>()
        tapText(search.window.decorView, "Ludo")
        // The game dialog is looked up by tag on the search activity, and by then the code request
        // must already be in the record.
        val game = search.supportFragmentManager.findFragmentByTag("SearchStartGameDialog") ?: throw AssertionError("no game dialog")
        assertNotNull(request("/joy/v1/yomi/code"))
        val web = game.requireView().findViewById<android.webkit.WebView>(R.id.web_view)
        // Robolectric's WebView shadow records the last URL that was loaded, and that URL must
        // contain the expected token text.
        assertTrue(org.robolectric.Shadows.shadowOf(web).lastLoadedUrl?.contains("yomi-auth-7f3a") == true)
    }

    @Test
    fun aLockedRoomAsksForItsPasswordAndSendsIt() = withCase("locked-room") {
        val main = startMain()
        tapText(main.findViewById(R.id.fragment_container), "Evening chat")
        val first = request("/room/v1/join")
        // The first join is sent without a password field, and this case expects the server's
        // answer to open the password dialog.
        assertTrue(first.body, first.body.contains("200001") && !first.body.contains("password\":\""))
        val code = main.supportFragmentManager.findFragmentByTag("RoomEnterPwdDialog")?.view?.findViewById<VerificationCodeView>(R.id.icv) ?: throw AssertionError("no password dialog")
        // Four digits fill the code view, and after settle the test expects a second join with no
        // button tapped.
        code.editText.setText("4821")
        settle()
        val joins = requests("/room/v1/join")
        // Exactly two joins must be recorded: the attempt without a password and the one carrying
        // 4821, so any extra retry fails here.
        assertEquals(2, joins.size)
        assertTrue(joins[1].body, joins[1].body.contains("\"password\":\"4821\"") && joins[1].body.contains("200001"))
    }

    @Test
    fun theHouseIconCreatesMyRoomAndJoinsIt() = withCase("no-room") {
        val main = startMain()
        main.findViewById<View>(R.id.iconHouse).performClick()
        settle()
        // For create only the HTTP method is checked, and the join that follows must name room
        // 200009.
        assertEquals("POST", request("/room/v1/create").method)
        val join = request("/room/v1/join")
        assertTrue(join.body, join.body.contains("200009"))
    }

    /** Taps the Party tab's page title [title]; the pager selects its page, a [T], whose view this returns. */
    private inline fun <reified T : androidx.fragment.app.Fragment> showPage(main: com.normevex.vocoo.ui.MainActivity, title: Int): View {
        // tapText matches the whole text exactly, so the title must be given with its padding
        // spaces.
        tapText(main.findViewById(R.id.fragment_container), " ${main.getString(title)} ") // the titles are padded
        com.normevex.vocoo.Device.idle(1)
        // Pager pages sit in the child fragment managers of the top-level fragments, so these are
        // flattened, and single() fails unless exactly one T is attached.
        return main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<T>().single().requireView()
    }

    /** The Mine page: my room's card (a tap joins it) and the rooms I was in lately. */
    @Test
    fun theMinePageShowsMyRoomAndTheRecentRooms() {
        val main = startMain()
        val page = showPage<com.normevex.vocoo.ui.chatroom.ChatRoomMineFragment>(main, R.string.chat_room_tab_mine)
        assertNotNull(request("/room/v1/myRoom"))
        // A room list request whose body holds type 1 must be among those sent.
        assertTrue(requests("/room/v1/list").any { it.body.contains("\"type\":1") })
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("Example User's room", "Evening chat")))
        com.normevex.vocoo.Device.idle(1) // the card's click debounce
        // Several views may share the llRoomInfo id, so only the one with a click listener is
        // tapped.
        com.normevex.vocoo.Screen.all(page).first { it.id == com.normevex.vocoo.AppResources.ViewIds.llRoomInfo && it.hasOnClickListeners() }.performClick()
        settle()
        assertTrue(request("/room/v1/join").body.contains("200009"))
        RoomManager.getInstance().exitCurrentRoom()
        settle(5)
    }

    /** The Home page's user discovery: the filter picked is sent with the request, and the users found are shown. */
    @Test
    fun discoverUsersSendsThePickedFilterAndShowsTheUsers() {
        val main = startMain()
        val home = showPage<com.normevex.vocoo.ui.home.HomeFragment>(main, R.string.chat_room_tab_home)
        com.normevex.vocoo.Device.idle(1) // the click debounce
        home.findViewById<View>(R.id.menu).performClick()
        settle()
        val menuList = com.normevex.vocoo.Screen.all(main.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .single { it.adapter is com.normevex.vocoo.ui.dialog.pullDownMenu.PullDownMenuPop.PullDownMenuPopAdapter }
        menuList.scrollToPosition(menuList.adapter!!.itemCount - 1) // the list scrolls when its rows don't all fit below the button
        settle()
        tapText(main.window.decorView, main.getString(R.string.home_filter_sort_2)) // the menu drops down from XPopup
        // The picked label replaces the menu's text, and the discovery request that follows must
        // carry gender=2 in its query.
        assertEquals(main.getString(R.string.home_filter_sort_2), home.findViewById<TextView>(R.id.menuText).text.toString())
        assertTrue(request("/community/v1/GetPhotographerList").query!!.contains("gender=2"))
        assertTrue(texts(home).toString(), texts(home).containsAll(listOf("Lina", "Omar")))
    }

    @Test
    fun aNewUserIsGuidedIntoARecommendedRoom() = withCase("new-user") {
        val main = startMain()
        assertNotNull(request("/user/v1/newUserGift"))
        // The guide is found by its tag on home's own fragment manager, and its btnGo button
        // starts the guided entry.
        val guide = main.supportFragmentManager.findFragmentByTag("FirstTopUpGiftDialog") ?: throw AssertionError("no guide shown")
        guide.requireView().findViewById<View>(R.id.btnGo).performClick()
        settle()
        // The entry request must name the welcome-frame gift, then a room list with type 0 and a
        // join of 200001 must follow.
        assertTrue(request("/user/v1/newUserEnterRoom").body.contains("\"gift_id\":\"welcome-frame\""))
        assertTrue(request("/room/v1/list").body.contains("\"type\":0"))
        assertTrue(request("/room/v1/join").body.contains("200001"))
    }

    @Test
    fun aHighBannerSentToMeScrollsOverHome() {
        // a device's start with the stored session: App's SDK stage sets IM up 500 ms after start (the splash's
        // time), then home logs IM in; the server's notification reaches a logged-in account only
        com.normevex.vocoo.Device.launch()
        com.normevex.vocoo.Device.loggedIn()
        com.normevex.vocoo.Device.idle(1)
        val main = startMain()
        val banner = """{"global_banner":{"type":2,"data":{"special_gift":{"rid":200001,"num":3,
            "gift_info":{"gid":114,"name":{"en":"Golden Panther"},"icon":"","price":"250000"},
            "sender":{"user_base_info":{"uid":100002,"nickname":"Lina"}},"receiver":{"user_base_info":{"uid":100003,"nickname":"Omar"}}}}}}"""
        // The banner JSON reaches this account as an IM custom notification of type 26, which home
        // is expected to turn into a strip entry.
        ImTestSupport.notifySelf(26, banner)
        settle()
        val strip = main.findViewById<android.view.ViewGroup>(R.id.banner_barrage)
        assertTrue("banner strip is empty", strip.childCount > 0)
        assertNotNull(texts(strip).toString(), findText(strip, "x3\u00A0"))
    }
}
