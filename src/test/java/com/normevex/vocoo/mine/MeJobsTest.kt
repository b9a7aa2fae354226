/*
 * Walks the Me area's flows from the screens that open them, against the local backend: VIP, the
 * task centre and daily lottery, profile editing, blocking, account security and deletion, cache
 * clearing, log upload, language and feedback. Each test signs in or starts home and follows the
 * activities its taps start. It then checks the request bodies the backend recorded, dialogs found
 * by fragment tag, and what the screens show. Request counts taken before an action keep one
 * test's requests apart from earlier ones in the same JVM. The last two tests rebuild a screen
 * from its saved state to check that open dialogs are dropped.
 */
package com.normevex.vocoo.mine

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.home.HomeScreens.texts
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.settings.AppSettings
import com.normevex.vocoo.ui.SplashActivity
import com.normevex.vocoo.ui.account.AccountDeleteActivity
import com.normevex.vocoo.ui.account.AccountDeleteEquityActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.privacy.BlockedActivity
import com.normevex.vocoo.ui.privacy.PrivacyActivity
import com.normevex.vocoo.ui.setting.LanguageActivity
import com.normevex.vocoo.ui.setting.SettingActivity
import com.normevex.vocoo.ui.user.UserMoreActivity
import com.normevex.vocoo.ui.user.UserUpdateActivity
import com.normevex.vocoo.ui.task.TaskCenterActivity
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.ui.vip.VipFragment
import com.normevex.vocoo.ui.wallet.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.ui.account.AccountActivity
import com.normevex.vocoo.ui.account.AccountThePhoneActivity
import com.normevex.vocoo.ui.LoginScreens
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity
import com.normevex.vocoo.ui.mine.MineFragment
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.ui.setting.VersionActivity
import com.normevex.vocoo.ui.user.SelectCountryActivity
import com.normevex.vocoo.ui.user.UserPhotoWallEditActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.widget.ProfileOptionView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.StandInBackend
import java.io.File
import org.robolectric.RobolectricTestRunner

/** The Me area's actions (VIP, tasks, the daily lottery, ...) from where the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * Waits up to 5 s for a fragment with this tag, then returns it cast to DialogFragment, or
     * null if it never came. Callers put !! after it, so a missing dialog fails the test at that
     * point.
     */
    private fun FragmentManager.dialog(tag: String): DialogFragment? {
        Device.waitFor(5) { findFragmentByTag(tag) != null }
        return findFragmentByTag(tag) as DialogFragment?
    }

    @Test
    fun vipPageShowsItsLevelsAndABuyWithTooFewCoinsEndsUnpaid() {
        signedIn()
        // The link's level=1 goes with the VIP1 texts checked below. The VipFragment is waited for
        // because its view comes after the activity is created.
        val vip = Screens.open<VipDetailActivity> { SchemeRouter.route(it, "vocoo://mine/vip?level=1") }
        Device.waitFor { vip.supportFragmentManager.fragments.any { it is VipFragment && it.view != null } }
        val page = vip.supportFragmentManager.fragments.filterIsInstance<VipFragment>().first()
        Device.waitFor { "VIP1 frame" in texts(page.requireView()) }
        // On failure the message lists every text in the window, to show what was on screen
        // instead.
        assertTrue(texts(vip.window.decorView).toString(), "VIP1 frame" in texts(page.requireView()))
        page.requireView().findViewById<View>(R.id.buy).performClick()
        // The buy first asks in a child dialog tagged buyVipTips, and its confirm sends the buy
        // request whose body names the vip1_30d product.
        page.childFragmentManager.dialog("buyVipTips")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(Screens.request("/vip/v1/buy").body.contains("\"vip_product_id\":\"vip1_30d\""))
        // the example wallet holds 1250 coins, VIP1 costs 3000: the server refuses, the app offers a top-up
        val low = vip.supportFragmentManager.dialog("BalanceInsufficient")!!
        // No success dialog may appear after the server's refusal.
        assertNull(vip.supportFragmentManager.findFragmentByTag("vipBugSuccess"))
        low.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // The top-up prompt's confirm starts the recharge screen.
        assertEquals(RechargeActivity::class.java.name, Device.nextStarted()?.component?.className)
    }

    /**
     * Opens the task centre the way a user reaches it: home first, then the daily task entry. The
     * tap comes only after home has asked for the lottery entry status and its queued work has
     * been drained.
     */
    private fun taskCentre(): TaskCenterActivity {
        val main = HomeScreens.startMain()
        Device.waitFor { Screens.requests("/incentive/v1/daily-lottery/entry/status").isNotEmpty() }
        Device.drain()
        main.findViewById<View>(R.id.daily_task_entry).performClick()
        return Device.follow(TaskCenterActivity::class.java)
    }

    @Test
    fun taskCentreClaimsADoneTask() {
        val tasks = taskCentre()
        val list = tasks.findViewById<RecyclerView>(R.id.rvList)
        // row 0 is the header spacer, row 1 the first task ("Check in today", claimable)
        Device.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // The row's action button claims that task, and the claim body carries its key
        // daily_checkin.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.action_btn).performClick()
        assertTrue(Screens.request("/incentive/v1/task/claim").body.contains("daily_checkin"))
        // A reward dialog on the task centre shows the claim went through.
        assertTrue(tasks.supportFragmentManager.dialog("TaskClaimRewardDialog") != null)
    }

    @Test
    fun aFailedClaimCanBeTriedAgain() = HomeScreens.withCase("task-claim-failed") {
        val tasks = taskCentre()
        val list = tasks.findViewById<RecyclerView>(R.id.rvList)
        Device.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Counting earlier claims makes both checks relative, so claims sent by earlier tests in
        // this JVM don't count.
        val claims = Screens.requests("/incentive/v1/task/claim").size
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.action_btn).performClick()
        // The first tap's request must have gone out and its answer been handled before the second
        // tap.
        Device.waitFor { Screens.requests("/incentive/v1/task/claim").size == claims + 1 }
        Device.idle()
        // the server refused the claim: a second tap asks again
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.action_btn).performClick()
        // claims + 2 holds only if the second tap sends a request of its own. If it sends nothing,
        // the wait times out and the assertion fails.
        assertTrue(Device.waitFor { Screens.requests("/incentive/v1/task/claim").size == claims + 2 })
    }

    @Test
    fun dailyLotteryDrawsFromTheTaskCentre() {
        val tasks = taskCentre()
        // The space kept for the wheel on the task centre is the lottery's entry, and it must be
        // visible there.
        val wheel = tasks.findViewById<View>(R.id.luckyDrawWheelOccupySpace)
        assertEquals(View.VISIBLE, wheel.visibility)
        wheel.performClick()
        val lottery = tasks.supportFragmentManager.dialog("DailyLotteryDialogFragment")!!
        // A tap on a disabled draw button would send nothing, so the test waits until the button
        // is enabled.
        Device.waitFor { lottery.view?.findViewById<View>(R.id.iv_draw_button)?.isEnabled == true }
        lottery.requireView().findViewById<View>(R.id.iv_draw_button).performClick()
        // The draw body carries week_no 23 from the example data, and a reward dialog must follow.
        assertTrue(Screens.request("/incentive/v1/daily-lottery/draw").body.contains("\"week_no\":23"))
        assertTrue(tasks.supportFragmentManager.dialog("DailyLotteryRewardDialog") != null)
    }

    /** A device's start and the example user's session, for the screens Settings and the profile open. */
    private fun signedIn() { Device.launch(); Device.loggedIn() }

    @Test
    fun profileEditSendsTheNewNickname() {
        signedIn()
        // The editor is opened straight from its scheme link, not from the Me tab.
        val edit = Screens.open<UserUpdateActivity> { SchemeRouter.route(it, "vocoo://user/editor") }
        edit.findViewById<View>(R.id.name).performClick()
        // The name row's tap opens the name dialog, and its submit sends the typed nickname in the
        // profile update.
        val dialog = edit.supportFragmentManager.dialog("name_edit_dialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.nameEdit).setText("Nova Lane")
        dialog.findViewById<View>(R.id.submit).performClick()
        assertTrue(Screens.request("/user/v1/updateUserProfile").body.contains("\"nickname\":\"Nova Lane\""))
    }

    @Test
    fun languageChoiceIsStoredAndTheAppRestartsInIt() {
        signedIn()
        val settings = Screens.open<SettingActivity> { SettingActivity.launch(it) }
        settings.findViewById<View>(R.id.language).performClick()
        val languages = Device.follow(LanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.recyclerView)
        // the list: English, Türkçe, العربية
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        languages.findViewById<View>(R.id.right_text).performClick()
        // Position 1 of that list is Türkçe, so the stored language is "tr" once the right_text
        // button confirms it.
        assertEquals("tr", AppSettings.LanguageStore.getLanguage(languages))
        // Applying the language restarts the app, so the wait looks for SplashActivity among the
        // started activities.
        assertTrue(Device.waitFor { Device.nextStarted()?.component?.className == SplashActivity::class.java.name })
    }

    @Test
    fun aUserIsBlockedFromTheChatMoreMenu() = HomeScreens.withCase("other-user") {
        signedIn()
        val chat = Screens.open<ChattingActivity> { SchemeRouter.route(it, "vocoo://messages/detail?uid=100002") }
        // The other-user case supplies 100002's profile. The more menu is opened only once that
        // profile sits in the user cache.
        Device.waitFor { UserInfoCacheManager.getInstance().getCachedUserInfo(100002) != null }
        chat.findViewById<View>(R.id.titleMore).performClick()
        val more = Device.follow(UserMoreActivity::class.java)
        // Setting isChecked from code fires the switch's change listener as a tap would, and that
        // sends blockUser for 100002.
        more.findViewById<CompoundButton>(R.id.black_switch).isChecked = true
        assertTrue(Screens.request("/user/v1/blockUser").body.contains("\"target_uid\":100002"))
        Device.idle()
        // After the answer has been handled, the switch must still be on.
        assertTrue(more.findViewById<CompoundButton>(R.id.black_switch).isChecked)
    }

    @Test
    fun blockedUsersAreListedAndOneIsUnblocked() {
        signedIn()
        val settings = Screens.open<SettingActivity> { SettingActivity.launch(it) }
        // The blocked list is reached through Settings, then Privacy.
        settings.findViewById<View>(R.id.privacy).performClick()
        Device.follow(PrivacyActivity::class.java).findViewById<View>(R.id.blocked).performClick()
        val blocked = Device.follow(BlockedActivity::class.java)
        val list = blocked.findViewById<RecyclerView>(R.id.recyclerView)
        Device.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Bea is the example data's one blocked user, with uid 100007, which the unblock request
        // carries.
        assertEquals("Blocked Bea", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())
        // edit mode: a tap on the row asks, then unblocks
        blocked.findViewById<View>(R.id.edit).performClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        blocked.supportFragmentManager.dialog("removeBlackUser")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(Screens.request("/user/v1/unblockUser").body.contains("\"target_uid\":100007"))
        // The adapter's items must end up empty once its only user is removed.
        val rows = list.adapter as BaseQuickAdapter<*, *>
        Device.waitFor { rows.items.isEmpty() }
        assertTrue(rows.items.isEmpty())
    }

    @Test
    fun aUserIsUnblockedAfterACancelledSearch() {
        signedIn()
        val settings = Screens.open<SettingActivity> { SettingActivity.launch(it) }
        settings.findViewById<View>(R.id.privacy).performClick()
        Device.follow(PrivacyActivity::class.java).findViewById<View>(R.id.blocked).performClick()
        val blocked = Device.follow(BlockedActivity::class.java)
        val list = blocked.findViewById<RecyclerView>(R.id.recyclerView)
        Device.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // search, then cancel it: the full list comes back
        val input = blocked.findViewById<EditText>(R.id.input)
        // The field is focused first, as a tap on it would do, before the query is typed.
        input.requestFocus()
        input.setText("Bea")
        Device.idle()
        // The unblock below works on the list as it stands after the cancel, where row 0 is Bea
        // again.
        blocked.findViewById<View>(R.id.cancel).performClick()
        Device.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        blocked.findViewById<View>(R.id.edit).performClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        blocked.supportFragmentManager.dialog("removeBlackUser")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(Screens.request("/user/v1/unblockUser").body.contains("\"target_uid\":100007"))
        val rows = list.adapter as BaseQuickAdapter<*, *>
        Device.waitFor { rows.items.isEmpty() }
        assertTrue(rows.items.isEmpty())
        // The latest toast's view is searched for the word Unblocked.
        assertTrue(Device.waitFor { ShadowToast.getLatestToast()?.view?.let { "Unblocked" in com.normevex.vocoo.Screen.texts(it) } == true })
    }

    @Test
    fun accountDeletionGoesFromReasonToConfirmToDeregister() {
        signedIn()
        val settings = Screens.open<SettingActivity> { SettingActivity.launch(it) }
        settings.findViewById<View>(R.id.delete_account).performClick()
        val reasons = Device.follow(AccountDeleteActivity::class.java)
        val list = reasons.findViewById<RecyclerView>(R.id.items)
        Device.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Row 0 is the first reason, and the deregister body carries it as reason_type 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        reasons.findViewById<View>(R.id.delete_account).performClick()
        // On the confirm dialog, the secondary button goes on to the equity page rather than
        // staying.
        reasons.supportFragmentManager.dialog("DeleteAccountConfirmDialog")!!.requireView().findViewById<View>(R.id.secondaryBtn).performClick()
        val equity = Device.follow(AccountDeleteEquityActivity::class.java)
        // the risks the reasons' answer listed
        assertEquals(2, equity.findViewById<RecyclerView>(R.id.items).adapter!!.itemCount)
        equity.findViewById<View>(R.id.delete_account).performClick()
        assertTrue(Screens.request("/user/v1/deregister").body.contains("\"reason_type\":1"))
        // the answer signs the user out (the login page it then opens goes through startActivitiesAsUser, which this host doesn't record)
        Device.waitFor { !UserSessionManager.getInstance().isLoggedIn() }
        assertFalse(UserSessionManager.getInstance().isLoggedIn())
    }

    /**
     * A signed-in Settings screen, the starting point of the Settings tests that follow.
     */
    private fun settings(): SettingActivity {
        signedIn()
        return Screens.open { SettingActivity.launch(it) }
    }

    @Test
    fun accountSecurityShowsTheBoundLoginsAndChangesTheBoundPhone() {
        // Counted before Settings opens, so the wait below sees Settings' own login list request
        // and not one from an earlier test.
        val sent = Screens.requests("/user/v1/login/list").size
        val settings = settings()
        // the account page opens once the login list has come
        Device.waitFor { Screens.requests("/user/v1/login/list").size > sent }
        Device.idle()
        settings.findViewById<View>(R.id.account).performClick()
        val account = Device.follow(AccountActivity::class.java)
        // the example list: the phone bound, no Google account
        assertEquals(account.getString(R.string.bound), account.findViewById<ProfileOptionView>(R.id.phone).getRightText())
        assertEquals(account.getString(R.string.unbound), account.findViewById<ProfileOptionView>(R.id.google).getRightText())
        account.findViewById<View>(R.id.phone).performClick()
        // changing it: the bound number's code is checked, then a new number's code binds it
        val bound = Device.follow(AccountThePhoneActivity::class.java)
        // The change-phone button's id comes from AppResources.ViewIds, not from R.id.
        bound.findViewById<View>(com.normevex.vocoo.AppResources.ViewIds.changePhone).performClick()
        Device.follow(UserLoginPhoneCodeActivity::class.java).findViewById<View>(R.id.btn_get_code).performClick()
        // The first code screen checks the bound number's code 1234, which goes to sms/verifyCode.
        LoginScreens.act(Device.follow(UserCheckCodeActivity::class.java), "", "1234")
        assertTrue(Screens.request("/user/v1/sms/verifyCode").body.contains("1234"))
        // Next comes a new number and then its code 4321. The bind body must hold both plus
        // example-verify-token, and on failure the whole body is printed.
        LoginScreens.act(Device.follow(UserLoginPhoneCodeActivity::class.java), "2025550188", "")
        LoginScreens.act(Device.follow(UserCheckCodeActivity::class.java), "", "4321")
        val bind = Screens.request("/user/v1/bindPhone").body
        assertTrue(bind, bind.contains("2025550188") && bind.contains("4321") && bind.contains("example-verify-token"))
        // After the bind, the flow returns to the bound phone page.
        Device.follow(AccountThePhoneActivity::class.java)
    }

    @Test
    fun clearingTheImageCacheEmptiesGlidesDiskCache() {
        // a new process: Glide built in an earlier test of this JVM points at that test's cache folder
        com.bumptech.glide.Glide.tearDown()
        com.bumptech.glide.Glide.get(Device.app)
        // The file sits in Glide's disk cache folder under the app's cache dir, which is where the
        // settings row measures.
        val cached = File(Device.app.cacheDir, "image_manager_disk_cache/avatar.0")
        cached.parentFile!!.mkdirs()
        // 3 × 1024 × 1024 = 3,145,728 bytes, and 3,145,728 / 1024 / 1024 = 3.00, so the row reads
        // 3.00 MB.
        cached.writeBytes(ByteArray(3 * 1024 * 1024))
        val settings = settings()
        val row = settings.findViewById<ProfileOptionView>(R.id.cache)
        assertEquals("3.00 MB", row.getRightText())
        row.performClick()
        // Confirming the cache dialog clears the cache. Afterwards the row reads zero and the file
        // must be gone.
        settings.supportFragmentManager.dialog("cacheDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // the size in the app's locale (the language test may have left another one)
        Device.waitFor { row.getRightText().matches(Regex("0[.,]00 MB")) }
        assertTrue(row.getRightText(), row.getRightText().matches(Regex("0[.,]00 MB")))
        assertFalse(cached.exists())
    }

    @Test
    fun uploadingTheLogsPutsTheZippedLogUnderLogAndroid() {
        val settings = settings()
        settings.findViewById<View>(R.id.upload_log).performClick()
        settings.supportFragmentManager.dialog("uploadLogDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        Screens.request("/user/v1/uploadStsToken")
        // the OSS client puts the zip to the stand-in's address, bucket in the path
        val put = { StandInBackend.records().lastOrNull { it.method == "PUT" && it.path.startsWith("/vocoo-media/log/android/100001_") } }
        // Waits up to 15 s for the zip upload. The path must start with the bucket, log/android/
        // and 100001_, and end with .zip; on failure every recorded request is printed.
        Device.waitFor(15) { put() != null }
        assertTrue(StandInBackend.records().map { it.toString() }.toString(), put()?.path?.endsWith(".zip") == true)
    }

    @Test
    fun logOutEndsTheSession() {
        val settings = settings()
        settings.findViewById<View>(R.id.log_out).performClick()
        settings.supportFragmentManager.dialog("logOut")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // The session can end after the click returns, hence the wait before the check.
        Device.waitFor { !UserSessionManager.getInstance().isLoggedIn() }
        assertFalse(UserSessionManager.getInstance().isLoggedIn())
    }

    @Test
    fun versionPageShowsTheVersionAndOpensThePrivacyPolicy() {
        settings().findViewById<View>(R.id.version).performClick()
        val version = Device.follow(VersionActivity::class.java)
        assertEquals("1.21.1", version.findViewById<TextView>(R.id.version).text.toString())
        version.findViewById<View>(R.id.privacy).performClick()
        val page = Device.nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The privacy link opens the app's own web page with AppConstants.agreementUrl in its url
        // extra.
        assertEquals(AppConstants.agreementUrl, page.getStringExtra("url"))
    }

    @Test
    fun feedbackFromSettingsSendsTheIssueTextAndEmail() {
        settings().findViewById<View>(R.id.feedback).performClick()
        val help = Device.follow(UserLoginHelpActivity::class.java)
        val issues = help.findViewById<RecyclerView>(R.id.tagRecycler)
        Device.waitFor { issues.findViewHolderForAdapterPosition(1) != null }
        // Choosing the issue tag at position 1 makes the report go out as feedback_type 2. The
        // body must also hold the typed text, the contact and feedback_page_type 2.
        issues.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        help.findViewById<EditText>(R.id.editProblem).setText("The code never arrives")
        help.findViewById<EditText>(R.id.editInformation).setText("me@example.com")
        help.findViewById<View>(R.id.btn_confirm).performClick()
        val body = Screens.request("/user/v1/feedbackBug").body
        assertTrue(body, body.contains("\"feedback_type\":2") && body.contains("\"question_description\":\"The code never arrives\"")
            && body.contains("\"concat_information\":\"me@example.com\"") && body.contains("\"feedback_page_type\":2"))
        // the sent report closes the page
        assertTrue(Device.waitFor { help.isFinishing })
    }

    @Test
    fun feedbackTextStopsAtItsLimit() {
        settings().findViewById<View>(R.id.feedback).performClick()
        val help = Device.follow(UserLoginHelpActivity::class.java)
        help.findViewById<EditText>(R.id.editProblem).setText("a".repeat(400))
        // 400 characters are typed, but the counter reads 320/320, so the field keeps at most 320.
        assertEquals("320/320", help.findViewById<TextView>(R.id.tvNickCount).text.toString())
    }

    /** The profile editor as the Me tab's edit button opens it, once the Me tab has fetched the profile. */
    private fun profileEditor(): UserUpdateActivity {
        val main = HomeScreens.startMain()
        main.findViewById<View>(R.id.ll_tab_mine).performClick()
        // the Me tab's profile answer (the case's photo 701) replaces the photo wall stored at login
        Device.waitFor { UserSessionManager.getInstance().getUserInfoResponse()?.photo_wall?.any { it.id == "701" } == true }
        // The edit button is used only after the Me tab's profile answer has landed and queued
        // work is drained, so the editor opens on that photo wall.
        Device.drain()
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView().findViewById<View>(R.id.edit).performClick()
        return Device.follow(UserUpdateActivity::class.java)
    }

    @Test
    fun photoWallEditDeletesAPhotoFromItsPreview() = HomeScreens.withCase("profile-edit") {
        profileEditor().findViewById<View>(R.id.photo_wall_layout).performClick()
        val wall = Device.follow(UserPhotoWallEditActivity::class.java)
        val list = wall.findViewById<RecyclerView>(R.id.photo_wall_list)
        // position 0 is the add tile, then the one photo
        Device.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is the only photo, after the add tile at row 0. Tapping it opens the preview,
        // whose delete removes photo 701.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        wall.supportFragmentManager.dialog("UserPhotoWallPreviewDialog")!!.requireView().findViewById<View>(R.id.delete).performClick()
        assertTrue(Screens.request("/user/v1/photoWall/delete").body.contains("\"photo_id\":\"701\""))
        // the last photo gone, the preview closes
        Device.waitFor { wall.supportFragmentManager.findFragmentByTag("UserPhotoWallPreviewDialog") == null }
        assertNull(wall.supportFragmentManager.findFragmentByTag("UserPhotoWallPreviewDialog"))
    }

    @Test
    fun countryPickerSearchesAndTheProfileSavesThePick() = HomeScreens.withCase("profile-edit") {
        val edit = profileEditor()
        edit.findViewById<View>(R.id.country).performClick()
        val picker = Device.follow(SelectCountryActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The example list holds 4 countries. Searching "tur" leaves 1, which the update sends as
        // TR.
        Device.waitFor { list.adapter?.itemCount == 4 }
        picker.findViewById<EditText>(R.id.edit_search).setText("tur")
        Device.waitFor { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The pick finishes the picker at once.
        assertTrue(picker.isFinishing)
        // the picker's answer goes back to the editor, which saves it
        shadowOf(edit).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(Screens.request("/user/v1/updateUserProfile").body.contains("\"country_code\":\"TR\""))
    }

    /** A country pick saves the country alone: the stored gender is not sent along. */
    @Test
    fun aCountryPickSendsNoGender() = HomeScreens.withCase("profile-edit") {
        val edit = profileEditor()
        edit.findViewById<View>(R.id.country).performClick()
        val picker = Device.follow(SelectCountryActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is taken without a search. Whatever country it is, the update must hold
        // country_code and no gender field.
        Device.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(edit).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val body = Screens.request("/user/v1/updateUserProfile").body
        assertTrue(body, body.contains("country_code") && !body.contains("gender"))
    }

    /** The log-out prompt, left open while the screen is recreated (a rotation), closes: its texts and listener were not kept. */
    @Test
    fun logOutPromptClosesWhenTheScreenIsRecreated() {
        signedIn()
        // SettingActivity.launch needs an activity to start from, so a bare Activity is built for
        // it. The intent it starts is then used to build the screen directly.
        SettingActivity.launch(org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        val intent = Screens.nextStarted()!!
        val screen = org.robolectric.Robolectric.buildActivity(SettingActivity::class.java, intent).setup().visible()
        screen.get().findViewById<View>(R.id.log_out).performClick()
        assertTrue(screen.get().supportFragmentManager.dialog("logOut")!!.dialog!!.isShowing)
        val saved = android.os.Bundle()
        // Pause, stop, save state and destroy, as a configuration change does; a new screen is
        // then set up from the saved bundle.
        screen.pause().stop().saveInstanceState(saved).destroy()
        val again = org.robolectric.Robolectric.buildActivity(SettingActivity::class.java, intent).setup(saved).get()
        // Idling lets the rebuilt screen run its queued work, so any dismissal it posts has run
        // before the check.
        Screens.idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("logOut"))
    }

    /** The name and signature editors, open while the profile editor is recreated at once (a rotation), close: their save callbacks were not kept; the delayed keyboard requests of the editors already gone ask for nothing. */
    @Test
    fun nameAndSignatureEditorsCloseWhenTheScreenIsRecreated() {
        signedIn()
        // Started the same way as the log-out test: a bare activity's start intent, rebuilt into
        // the screen.
        UserUpdateActivity.start(org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        val intent = Screens.nextStarted()!!
        val screen = org.robolectric.Robolectric.buildActivity(UserUpdateActivity::class.java, intent).setup().visible()
        screen.get().findViewById<View>(R.id.name).performClick()
        // Both editors are opened one after the other, so both are showing when the screen is
        // recreated.
        screen.get().findViewById<View>(R.id.signature).performClick()
        assertTrue(screen.get().supportFragmentManager.dialog("name_edit_dialog")!!.dialog!!.isShowing)
        assertTrue(screen.get().supportFragmentManager.dialog("signature_edit_dialog")!!.dialog!!.isShowing)
        val saved = android.os.Bundle()
        screen.pause().stop().saveInstanceState(saved).destroy()
        val again = org.robolectric.Robolectric.buildActivity(UserUpdateActivity::class.java, intent).setup(saved).get()
        // Idling also lets the delayed work posted by the destroyed editors come due before the
        // checks.
        Screens.idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("name_edit_dialog"))
        assertNull(again.supportFragmentManager.findFragmentByTag("signature_edit_dialog"))
    }
}
