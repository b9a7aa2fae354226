package com.normevex.vocoo.scheme

import com.normevex.vocoo.Device
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.normevex.vocoo.ui.chatroom.ChatRoomHomePageFragment
import androidx.viewpager2.widget.ViewPager2
import stubs.backend.StandInBackend
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SchemeRouteTest {
    /**
     * TABLE pairs each example link with its target class name relative to com.normevex.vocoo; the
     * loop below adds that prefix before comparing.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }

        /** The route table (jobs.md area L) with example data → the screen each link opens. */
        private val TABLE = listOf(
            "vocoo://webview?url=https%3A%2F%2Fexample.org%2Fhelp&title=Help&show_title=true" to "ui.mine.WebViewActivity",
            "vocoo://bag?type=1" to "ui.bag.BagActivity",
            "vocoo://recharge" to "ui.wallet.RechargeActivity",
            "vocoo://room?rid=1001" to "scheme.JoinRoomActivity",
            "vocoo://room/event?activity_id=7" to "ui.activitycenter.ActivityCenterRoomDetailActivity",
            "vocoo://invisible-inspection" to "ui.invisibleinspection.InvisibleInspectionActivity",
            "vocoo://invitation/bind?invitationCode=AB12CD" to "scheme.InvitationBindActivity",
            "vocoo://ImService" to "ui.message.ChattingActivity",
            "vocoo://bill?type=2" to "ui.wallet.AccountBillActivity",
            "vocoo://user/profile?uid=100002" to "ui.user.UserHomePageActivity",
            "vocoo://user/editor" to "ui.user.UserUpdateActivity",
            "vocoo://user/empty" to "ui.user.UserEmptyActivity",
            "vocoo://messages/detail?uid=100002" to "ui.message.ChattingActivity",
            "vocoo://messages/detail?uid=10000004" to "ui.message.PendingListActivity",
            "vocoo://mine/vip?level=2" to "ui.vip.VipDetailActivity",
            "vocoo://medal_center" to "ui.medal.MedalCenterActivity",
            "vocoo://account/security" to "ui.account.AccountActivity",
            "vocoo://family/homepage?family_id=5" to "ui.family.FamilyHomePageActivity",
            "vocoo://family/homepage" to "ui.family.EnterFamilyActivity",
            "vocoo://family/create" to "ui.family.FamilyCreateAndEditActivity",
            "vocoo://family/list" to "ui.family.FamilyRankingActivity",
            "vocoo://relationships" to "ui.relationship.MyRelationshipsActivity",
            "vocoo://relationships/requests/sent" to "ui.relationship.RelationshipRequestsActivity",
            "vocoo://relationships/requests/received" to "ui.relationship.RelationshipRequestsActivity",
            "vocoo://relationships/detail?relationship_id=42" to "ui.relationship.RelationshipDetailActivity",
        )
    }

    /**
     * Builds the route object only, without starting any activity, so the parse tests need no
     * launched app or login.
     */
    private fun parse(link: String) = SchemeRoute.parse(Uri.parse(link))

    /** Hands the link to the dispatcher as a VIEW intent; returns the next activity started. */
    private fun dispatch(link: String): Intent? {
        // setup() takes the dispatcher through create, start and resume, where it reads the
        // intent's data and starts its target.
        Robolectric.buildActivity(SchemeDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // next is filled inside the waitFor predicate, so it stays null when nothing is started
        // within the wait.
        var next: Intent? = null
        Device.waitFor(2) { Device.nextStarted()?.also { next = it } != null }
        return next
    }

    /**
     * Collects the text of every TextView under v, depth first; a null view, such as a toast
     * without a custom view, gives an empty list.
     */
    private fun texts(v: View?): List<CharSequence> = when (v) {
        is TextView -> listOf(v.text)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** utilcode's provider sets it up on the main thread at launch on a device (Robolectric installs no providers). */
    @Before
    fun utilcode() = Utils.init(RuntimeEnvironment.getApplication())

    /**
     * Each link is dispatched against the same running home, one after another, so each dispatch
     * reads only the activity that link started.
     */
    @Test
    fun eachRouteOpensItsScreenWithTheExampleData() {
        Device.launch()
        Device.loggedIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.idle(2)
        Device.drain()
        // A failure is recorded instead of thrown, so each link is tried and every mismatch shows
        // up in the single assertion after the loop.
        val failures = mutableListOf<String>()
        for ((link, target) in TABLE) {
            try {
                val next = dispatch(link)
                val cls = next?.component?.className
                // A link that starts nothing gives cls null and is recorded as "link → null".
                if (cls != "com.normevex.vocoo.$target") { failures += "$link → $cls"; continue }
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, next).setup()
                Device.idle()
                Device.drain()
            } catch (t: Throwable) {
                // Keeps at most four stack lines that name the app's package or an exception, so
                // the report stays short.
                failures += "$link: ${t.stackTraceToString().lines().filter { "normevex" in it || "Exception" in it }.take(4).joinToString("\n")}"
            }
        }
        // a web link goes to the browser, a toast link shows its message
        assertEquals(Uri.parse("https://example.org/a"), dispatch("vocoo://browser/open?url=https%3A%2F%2Fexample.org%2Fa")?.data)
        // The toast is checked both ways: as text inside a custom view, or as the plain text of
        // the latest toast.
        dispatch("vocoo://tips/toast?message=Saved")
        assertTrue(texts(ShadowToast.getLatestToast()?.view).contains("Saved") || ShadowToast.getTextOfLatestToast() == "Saved")
        // Every collected failure is joined into the assertion message, separated by blank lines.
        assertTrue(failures.joinToString("\n\n"), failures.isEmpty())
        // the invitation link's code is bound
        assertTrue(Device.waitFor { StandInBackend.records().any { it.path == "/activity/v1/invitation/bind" && it.body.contains("AB12CD") } })
    }

    /** vocoo://home/popular brings the running home back to the Party tab's Popular page, from wherever the user was. */
    @Test
    fun homePopularLinkBringsHomeBackToThePartyTabsPopularPage() {
        Device.launch()
        Device.loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.idle(2)
        // single() fails if home holds no Party fragment, or more than one, at its top level.
        val party = main.get().supportFragmentManager.fragments.filterIsInstance<ChatRoomHomePageFragment>().single()
        // The first ViewPager2 under the Party page is the one whose page the link has to reset.
        val pages = Screen.all(party.requireView()).filterIsInstance<ViewPager2>().first()
        pages.currentItem = 2 // the user went to the Party tab's Home page, then to the Me tab
        main.get().findViewById<View>(R.id.ll_tab_mine).performClick()
        Device.idle()
        Device.drain()
        // The link does not open a new screen: the dispatcher restarts MainActivity, and the test
        // hands that intent to the running home.
        val next = dispatch("vocoo://home/popular")
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        main.newIntent(next) // the running home takes it (clear top, single top)
        Device.idle()
        // Both the Party tab's selection and the fragment's visibility are checked, since tapping
        // Me changed both.
        assertTrue(main.get().findViewById<View>(R.id.ll_tab_chat_room).isSelected && party.isVisible)
        // Popular is page 1 here, so the page must move back from 2.
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun loggedOutLinksGoToLoginFirst() {
        // With the stored user cleared there is no session, so a link that would open the medal
        // center goes to login instead.
        UserSessionManager.getInstance().clearBasicInfo()
        assertEquals(UserLoginHomePageActivity::class.java.name, dispatch("vocoo://medal_center")?.component?.className)
    }

    @Test
    fun relationshipLinksResolveToTheirRoutes() {
        // "sent" maps to flag true and "received" to flag false; relationship_id is trimmed, so
        // "%2042%20" decodes to " 42 " and gives "42".
        assertTrue(parse("vocoo://relationships") is SchemeRoute.RelationshipNoneRoute)
        assertEquals(true, (parse("vocoo://relationships/requests/sent") as SchemeRoute.RelationshipBooleanRoute).flag)
        assertEquals(false, (parse("vocoo://relationships/requests/received") as SchemeRoute.RelationshipBooleanRoute).flag)
        assertEquals("42", (parse("vocoo://relationships/detail?relationship_id=%2042%20") as SchemeRoute.RelationshipStringRoute).relationshipId)
        // An id that is blank after trimming makes the whole link unknown; paths match by case, so
        // "Detail" is unknown.
        assertTrue(parse("vocoo://relationships/detail?relationship_id=%20%20") is SchemeRoute.UnknownRoute)
        assertTrue(parse("vocoo://relationships/Detail?relationship_id=1") is SchemeRoute.UnknownRoute)
    }

    @Test
    fun otherSchemesAndBadParametersAreUnknownOrDefaulted() {
        // A matching host and path under another scheme is still unknown.
        assertTrue(parse("https://relationships/requests/sent") is SchemeRoute.UnknownRoute)
        // activity_id 0 gives no route, while 7 is read as the Long 7.
        assertTrue(parse("vocoo://room/event?activity_id=0") is SchemeRoute.UnknownRoute)
        assertEquals(7L, (parse("vocoo://room/event?activity_id=7") as SchemeRoute.RoomEventRoute).activityId)
        // rid is kept as a string, so a non-numeric "r9" is accepted, whereas a non-numeric bill
        // type falls back to 1.
        assertEquals("r9", (parse("vocoo://room?rid=r9") as SchemeRoute.RoomRoute).roomId)
        assertEquals(1, (parse("vocoo://bill?type=x") as SchemeRoute.BillRoute).type)
    }
}
