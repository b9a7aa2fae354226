package com.normevex.vocoo.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens.requests
import com.normevex.vocoo.home.HomeScreens.startMain
import com.normevex.vocoo.home.HomeScreens.texts
import com.normevex.vocoo.home.HomeScreens.withCase
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.message.ImTestSupport
import com.normevex.vocoo.scheme.JoinRoomActivity
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.SplashActivity
import com.normevex.vocoo.ui.medal.MedalCenterActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.StandInBackend

/** What home does beyond its tabs: IM's account events, links from outside, the badges, its pop-ups and float. */
@RunWith(RobolectricTestRunner::class)
class HomeDutiesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /** The screens close and a room joined is left, as at the app's end on a device (the app's singletons outlive a test). */
    @After
    fun close() {
        RoomManager.getInstance().exitCurrentRoom()
        Device.idle()
        Device.close()
    }

    private val im get() = NIMClient.getService(V2NIMLoginService::class.java)

    /** Home as login opens it, once it has logged in to IM. */
    private fun home(): MainActivity = startMain().also {
        assertTrue("IM login", Device.waitFor { im.loginStatus == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED })
    }

    /** A link as a tap hands it to the app: a VIEW intent to the link dispatcher. */
    private fun open(link: String) {
        Robolectric.buildActivity(SchemeDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
    }

    /** The dialog fragment [main] shows under [tag], once it shows. */
    private fun dialog(main: MainActivity, tag: String): DialogFragment {
        var shown: DialogFragment? = null
        assertTrue("$tag shown", Device.waitFor {
            shown = main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
            shown?.dialog?.isShowing == true
        })
        return shown!!
    }

    /** A11: IM signs this device out (the account logged in elsewhere): the login page opens, the reason is told, the session ends. */
    @Test
    fun beingKickedOfflineTellsWhyAndEndsTheSession() {
        home()
        // the IM SDK tells the listeners the app registered
        val listeners = V2NIMLoginService::class.java.declaredFields.filter { List::class.java.isAssignableFrom(it.type) }
            .flatMap { field -> field.isAccessible = true; (field.get(im) as List<*>).toList() }
        listeners.forEach {
            if (it is V2NIMLoginListener) it.onKickedOffline(V2NIMKickedOfflineDetail())
        }
        Device.follow(UserLoginHomePageActivity::class.java)
        val told = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(Device.app.getString(R.string.kicked_offline_tip),
            told.findViewById<TextView>(android.R.id.message).text.toString())
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Device.waitFor { !UserSessionManager.getInstance().isLoggedIn() })
    }

    /** A vocoo:// link tapped while home isn't running starts home, which then opens the link's screen. */
    @Test
    fun aLinkOpenedWhileHomeIsNotRunningOpensItsScreenOverHome() {
        Device.launch()
        Device.loggedIn()
        open("vocoo://medal_center")
        Device.follow(MainActivity::class.java)
        Device.follow(MedalCenterActivity::class.java)
    }

    /** A WhatsApp/OneLink room link is kept until home has logged in to IM, then the room is joined. */
    @Test
    fun aOneLinkRoomLinkIsJoinedOnceImIsReady() {
        Device.launch()
        Device.loggedIn()
        open("https://vocooshare.onelink.me/vcoo?deep_link_sub1=200001")
        Device.follow(MainActivity::class.java)
        Device.follow(SchemeDispatcherActivity::class.java)
        Device.follow(JoinRoomActivity::class.java)
        assertTrue(Device.waitFor { requests("/room/v1/join").any { it.body.contains("200001") } })
    }

    /** D-badge: a message that arrives puts its count on the Message tab. */
    @Test
    fun aMessageReceivedShowsItsCountOnTheMessageTab() {
        val main = home()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("are you there?"))
        val badge = main.findViewById<View>(R.id.ll_count)
        assertTrue(Device.waitFor { badge.isShown && main.findViewById<TextView>(R.id.tv_count).text.toString() == "1" })
    }

    /** The daily lottery pops up over home when its entry status says so. */
    @Test
    fun theDailyLotteryPopsUpWhenTheServerAsks() = withCase("daily-lottery-popup") {
        val main = startMain()
        dialog(main, "DailyLotteryDialog")
        assertTrue(requests("/incentive/v1/daily-lottery/detail").isNotEmpty())
    }

    /** A new user's gift package pops up over home with its rewards. */
    @Test
    fun aNewUserGiftPackagePopsUpWithItsRewards() = withCase("new-user-package") {
        val main = startMain()
        val shown = dialog(main, "NewUserGiftPackageDialog")
        assertTrue(requests("/user/v1/newUserGiftPackage").single().query!!.contains("uid=100001"))
        // its text and the count of each reward
        assertTrue(texts(shown.requireView()).toString(), texts(shown.requireView())
            .containsAll(listOf("New here? A welcome pack waits after you sign up", "x 3", "x 1")))
    }

    /** Home fetches the splash banners; the next launch shows one on the splash with its countdown, and skip goes home. */
    @Test
    fun theNextLaunchShowsTheSplashBannerHomeFetched() {
        val mark = StandInBackend.records().size
        startMain()
        assertTrue(Device.waitFor { StandInBackend.records().drop(mark).any { it.path == "/banner/v1/list" && it.query == "display_scene=2" } })
        Device.close()
        Device.drain()
        val splash = Device.opened(Robolectric.buildActivity(SplashActivity::class.java).setup())
        val skip = splash.findViewById<TextView>(com.normevex.vocoo.AppResources.ViewIds.skip)
        assertTrue(Device.waitFor { skip?.isShown == true })
        skip.performClick()
        Device.follow(MainActivity::class.java)
    }

    /** The user's region changed (IM custom notification 90001): home reloads and shows the new region's rooms. */
    @Test
    fun aRegionChangeReloadsHomeWithTheNewRegionsRooms() {
        val main = home()
        val content = main.findViewById<View>(R.id.fragment_container)
        assertFalse(texts(content).contains("Noche de charla"))
        withCase("region-changed") {
            val mark = StandInBackend.records().size
            ImTestSupport.notifySelf(90001, """{"user_big_area_changed":{"uid":100001}}""")
            assertTrue(texts(content).toString(), Device.waitFor { texts(content).contains("Noche de charla") })
            val asked = StandInBackend.records().drop(mark).map { it.path }
            assertTrue(asked.toString(), asked.containsAll(listOf("/app/v1/home-config", "/room/v1/listActiveRoomTags")))
        }
    }

    /** K12: the inspection float shows while the mode is on; its close, confirmed, turns the mode off and the float goes. */
    @Test
    fun theInspectionFloatsCloseTurnsTheModeOff() = withCase("inspector") {
        val main = startMain()
        val float = main.findViewById<View>(R.id.invisibleInspectionFloating)
        assertTrue(Device.waitFor { float.isShown })
        Device.idle(1) // the close button's debounce
        main.findViewById<View>(R.id.closeModeButton).performClick()
        dialog(main, "InvisibleInspectionCloseDialog").requireView().findViewById<View>(com.normevex.vocoo.AppResources.ViewIds.confirmButton).performClick()
        assertTrue(Device.waitFor { requests("/room/v1/invisibleInspection/mode").any { it.body.contains("false") } })
        assertTrue(Device.waitFor { !float.isShown })
    }
}
