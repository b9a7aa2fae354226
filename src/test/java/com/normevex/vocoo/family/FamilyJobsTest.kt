package com.normevex.vocoo.family

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.Screen
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.message.ImTestSupport
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.family.FamilyChatRoomActivity
import com.normevex.vocoo.ui.family.FamilyCreateAndEditActivity
import com.normevex.vocoo.ui.family.FamilyHomePageActivity
import com.normevex.vocoo.ui.family.FamilyMemberManagementActivity
import com.normevex.vocoo.ui.family.FamilyRankingActivity
import com.normevex.vocoo.ui.family.FamilySearchActivity
import com.normevex.vocoo.ui.dialog.UserAvatarPreviewDialog
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FamilyJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun user() = Screen.signIn()

    /** G1, G4, G10: the family link, for a user with no family, asks for my family and opens the ranking list, which a join approval refreshes. */
    @Test
    fun familyLinkWithoutAFamilyOpensTheRankingWhichAJoinApprovalRefreshes() {
        val main = HomeScreens.startMain() // home logs in to IM, which brings the server's notifications
        val im = NIMClient.getService(V2NIMLoginService::class.java)
        Screen.waitFor("IM login") { im.loginStatus == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED }
        com.normevex.vocoo.Device.drain()
        val m = Screen.mark()
        SchemeRouter.route(main, "vocoo://family/homepage")
        Screen.next<Activity>()
        Screen.sent(m, "GET", "/family/v1/me/family")
        Screen.waitFor("ranking opened") { Screen.peekNext() == FamilyRankingActivity::class.java.name }
        val ranking = Screen.next<FamilyRankingActivity>()
        Screen.sent(m, "GET", "/family/v1/global/rank")
        Screen.waitShows(ranking, "Moonlight Family")
        Screen.waitShows(ranking, "Sunrise Club")
        // G10: a family accepts the user's application: the server tells it (IM custom notification 80001), the
        // ranking asks for the user's family again and, the user now in one, hides its create-a-family bar
        val create = Screen.all(ranking.window.decorView).first { it.id == R.id.bottom && it.isShown }
        HomeScreens.withCase("family-joined") {
            val asked = Screen.mark()
            ImTestSupport.notifySelf(80001, "{}")
            Screen.sent(asked, "GET", "/family/v1/me/family")
            Screen.waitFor("create bar hidden") { !create.isShown }
        }
    }

    /** G2: a family's page shows it, and its join button sends the join application. */
    @Test
    fun familyPageShowsTheFamilyAndApplyingSendsTheApplication() {
        val m = Screen.mark()
        val home = Screen.started<FamilyHomePageActivity> { FamilyHomePageActivity.openPublicDetail(it, 501L) }
        Screen.sent(m, "GET", "/family/v1/families/501")
        Screen.waitShows(home, "Moonlight Family")
        Screen.click(home, R.id.tv_family_operate)
        Screen.sent(m, "POST", "/family/v1/families/501/join-applications")
    }

    /** G7: the family page's ranking card opens the contribution list from the backend. */
    @Test
    fun rankingCardShowsTheContributors() {
        val m = Screen.mark()
        val home = Screen.started<FamilyHomePageActivity> { FamilyHomePageActivity.openPublicDetail(it, 501L) }
        Screen.waitShows(home, "Moonlight Family")
        Screen.click(home, R.id.overall_rank_card)
        Screen.sent(m, "GET", "/family/v1/families/501/rankings/contribution")
        Screen.waitFor("contributors shown") { Screen.dialogShows(home, "Omar") }
    }

    /** G3: the create link shows the cost; a cover, a name and create upload the cover, create the family and open its home. */
    @Test
    fun creatingAFamilyUploadsTheCoverAndOpensTheNewFamily() {
        val m = Screen.mark()
        SchemeRouter.route(Screen.host(), "vocoo://family/create")
        val create = Screen.next<Activity>()
        Screen.waitShows(create, "1000")
        Screen.click(create, R.id.cover_container) // (the click waits out the picker's double-tap guard)
        val cover = File.createTempFile("cover", ".png").apply { writeBytes(File("../src/test/resources/backend-example/img/cover.png").readBytes()) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(Screen.app, cover.path).apply { cutPath = cover.path }))
        Screen.settle()
        Screen.edit(create, R.id.editFamilyName).setText("My New Family")
        Screen.click(create, R.id.btnCreateFamily)
        val body = Screen.sent(m, "POST", "/family/v1/families").body
        assertTrue(body, body.contains("My New Family") && body.contains("upload/"))
        Screen.waitFor("new family opened") { Screen.peekNext() == FamilyHomePageActivity::class.java.name }
    }

    /** G5: a search sends the keyword and lists what the backend found. */
    @Test
    fun searchListsTheFamiliesFound() {
        val m = Screen.mark()
        val search = Screen.started<FamilySearchActivity> { FamilySearchActivity.start(it) }
        val input = Screen.find(search.window.decorView, R.id.et_search_query) as EditText
        input.setText("Sun")
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals("keyword=Sun", Screen.sent(m, "GET", "/family/v1/search/families").query?.substringBefore('&'))
        Screen.waitShows(search, "Sunrise Club")
    }

    /** G6: the leader's member list shows the members; removing one (its menu, then confirm) sends the removal. */
    @Test
    fun removingAMemberSendsTheRemoval() {
        val m = Screen.mark()
        val members = Screen.started<FragmentActivity> { FamilyMemberManagementActivity.start(it, 501L, FamilyRole.LEADER) }
        Screen.waitShows(members, "Lina")
        Screen.clickShown(members, R.id.iv_more)
        tapPopupEntry(members, com.normevex.vocoo.AppResources.StringIds.remove_from_family)
        Screen.clickInDialog(members, com.normevex.vocoo.AppResources.ViewIds.btnConfirm)
        Screen.sent(m, "DELETE", "/family/v1/families/501/members/100002")
    }

    /** The leader's own family page opens its menu, whose Edit info opens the family's edit page. */
    @Test
    fun leadersMenuOpensTheFamilyEditPage() = HomeScreens.withCase("family-leader") {
        val home = Screen.started<FamilyHomePageActivity> { FamilyHomePageActivity.openOwnerHome(it, 501L) }
        Screen.waitShows(home, "Moonlight Family")
        Screen.clickShown(home, R.id.right_icon)
        tapPopupEntry(home, com.normevex.vocoo.AppResources.StringIds.family_menu_edit_info)
        Screen.waitFor("edit page opened") { Screen.peekNext() == FamilyCreateAndEditActivity::class.java.name }
    }

    /** G8: the family's room list shows its rooms. */
    @Test
    fun roomListShowsTheFamilysRooms() {
        val rooms = Screen.started<FamilyChatRoomActivity> { FamilyChatRoomActivity.launch(it, 501L) }
        Screen.waitShows(rooms, "Moonlight lounge")
    }

    /** The family cover's preview, left open while the page is recreated (a rotation), shows the cover again. */
    @Test
    fun coverPreviewShowsTheCoverAfterThePageIsRecreated() {
        FamilyHomePageActivity.openPublicDetail(Screen.host(), 501L)
        val intent = org.robolectric.Shadows.shadowOf(Screen.app as android.app.Application).nextStartedActivity
        val page = org.robolectric.Robolectric.buildActivity(FamilyHomePageActivity::class.java, intent).setup()
        Screen.waitShows(page.get(), "Moonlight Family")
        Screen.click(page.get(), R.id.layout_frame)
        val saved = android.os.Bundle()
        page.pause().stop().saveInstanceState(saved).destroy()
        val again = org.robolectric.Robolectric.buildActivity(FamilyHomePageActivity::class.java, intent).setup(saved).get()
        val preview = again.supportFragmentManager.fragments.filterIsInstance<UserAvatarPreviewDialog>().single()
        Screen.waitFor("cover shown") { preview.requireView().findViewById<android.widget.ImageView>(R.id.avatar_preview).drawable is android.graphics.drawable.BitmapDrawable }
    }

    /** Taps the entry of the popup menu on top whose text is [entry]. */
    private fun tapPopupEntry(activity: android.app.Activity, entry: Int) {
        val menu = org.robolectric.Shadows.shadowOf(Screen.app as android.app.Application).latestPopupWindow.contentView
        Screen.layoutView(menu)
        val text = activity.getString(entry)
        Screen.all(menu).first { it is android.widget.TextView && it.text.toString() == text }.performClick()
    }
}
