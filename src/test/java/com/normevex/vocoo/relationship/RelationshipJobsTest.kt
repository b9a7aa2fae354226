package com.normevex.vocoo.relationship

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.relationship.RelationshipDetailActivity
import com.normevex.vocoo.ui.relationship.RelationshipInvitableUsersActivity
import com.normevex.vocoo.ui.user.RelationshipActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelationshipJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun user() = Screen.signIn()

    /** H1, H6: the relationships link shows my relationships with the partner's name from the profile batch; help opens the rules. */
    @Test
    fun relationshipsLinkShowsMyRelationships() {
        val m = Screen.mark()
        SchemeRouter.route(Screen.host(), "vocoo://relationships")
        val mine = Screen.next<FragmentActivity>()
        Screen.sent(m, "GET", "/relationship/v1/overview")
        Screen.sent(m, "GET", "/relationship/v1/relationships")
        Screen.waitShows(mine, "Lina")
        Screen.click(mine, AppResources.ViewIds.help)
        val rules = Screen.next<FragmentActivity>()
        Screen.waitShows(rules, rules.getString(AppResources.StringIds.relationshipRulesTitle))
    }

    /** H5: the expand card quotes the price for one more slot, and unlocking buys it. */
    @Test
    fun expandCardQuotesAndBuysASlot() {
        val m = Screen.mark()
        val mine = Screen.started<FragmentActivity> { com.normevex.vocoo.ui.relationship.MyRelationshipsActivity.start(it) }
        Screen.waitShows(mine, "Lina")
        val grid = Screen.find(mine.window.decorView, AppResources.ViewIds.relationshipList) as androidx.recyclerview.widget.RecyclerView
        grid.getChildAt(grid.childCount - 1).performClick()
        Screen.sent(m, "GET", "/relationship/v1/slots/price")
        Screen.settle() // the quote's answer enables the unlock button
        Screen.clickInDialog(mine, AppResources.ViewIds.unlock_now_button)
        Screen.sent(m, "POST", "/relationship/v1/slots/purchase")
    }

    /** H8: a pending request in the overview puts the dot on the home screen's Me tab. */
    @Test
    fun pendingRequestShowsTheDotOnTheMeTab() {
        Screen.startupProvider()
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val main = Screen.started<com.normevex.vocoo.ui.MainActivity> { com.normevex.vocoo.ui.MainActivity.start(it, "test") }
        Screen.waitFor("Me tab dot") {
            main.findViewById<android.view.View>(AppResources.ViewIds.mine_relationship_dot).visibility == android.view.View.VISIBLE
        }
    }

    /** H3: inviting an eligible user, once confirmed, sends the application for that user. */
    @Test
    fun invitingAUserSendsTheApplication() {
        val m = Screen.mark()
        val invite = Screen.started<FragmentActivity> { RelationshipInvitableUsersActivity.start(it) }
        Screen.waitShows(invite, "Omar")
        Screen.click(invite, R.id.action)
        Screen.clickInDialog(invite, AppResources.ViewIds.btnConfirm)
        val body = Screen.sent(m, "POST", "/relationship/v1/applications").body
        assertTrue(body, body.contains("100003"))
    }

    /** H4: a received request is listed, and accepting it sends the decision. */
    @Test
    fun acceptingAReceivedRequestSendsTheDecision() {
        val m = Screen.mark()
        SchemeRouter.route(Screen.host(), "vocoo://relationships/requests/received")
        val requests = Screen.next<FragmentActivity>()
        Screen.waitShows(requests, "Sara")
        Screen.click(requests, R.id.accept)
        val body = Screen.sent(m, "POST", "/relationship/v1/applications/7001/decision").body
        assertTrue(body, body.contains("\"accept\":true"))
    }

    /** H2: the detail shows the partner, and ending it (confirmed) sends the end request. */
    @Test
    fun endingARelationshipSendsTheEndRequest() {
        val m = Screen.mark()
        val detail = Screen.started<FragmentActivity> { RelationshipDetailActivity.startById(it, "9001") }
        Screen.waitShows(detail, "Lina")
        Screen.click(detail, R.id.end_relationship)
        Screen.clickInDialog(detail, AppResources.ViewIds.btnConfirm)
        Screen.sent(m, "POST", "/relationship/v1/relationships/9001/end")
    }

    /** H7: the Me tab's following counter opens the list of followed users. */
    @Test
    fun followingListShowsTheUsers() {
        val m = Screen.mark()
        val list = Screen.started<FragmentActivity> { RelationshipActivity.start(it, 1) }
        Screen.sent(m, "POST", "/user/v2/relationList")
        Screen.waitShows(list, "Lina")
    }
}
