package com.normevex.vocoo.mine

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.bag.BagActivity
import com.normevex.vocoo.ui.medal.MedalCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import android.widget.CompoundButton
import android.widget.TextView
import com.normevex.vocoo.Device
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionActivity
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionEnteringActivity
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionRoomInfoActivity
import org.robolectric.RobolectricTestRunner

/** Screens the Me tab's entrances open (their vocoo:// links), with their actions, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    /**
     * Backend.start runs once, before the first test of the class, so every test shares the one
     * running backend.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun signIn() {
        // Screens.signIn puts uid 100001 with status 1 into UserSessionManager before each test,
        // so every screen opens as a signed-in user.
        Screens.signIn()
        Device.freshClicks()
    }

    /**
     * Screens.waitUntil polls for up to 10 s until the adapter has more than position items and a
     * holder is bound at that position. For example, row(1) needs an itemCount of at least 2, and
     * the !! below cannot fail once the wait succeeds.
     */
    private fun RecyclerView.row(position: Int): View {
        Screens.waitUntil { (adapter?.itemCount ?: 0) > position && findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Searches the activity's own fragments and one level of their child fragments, so a dialog
     * nested two levels down is not found.
     */
    private fun FragmentActivity.dialogs(): List<DialogFragment> =
        (supportFragmentManager.fragments + supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<DialogFragment>()

    @Test
    fun medalCentreWearsALitMedal() {
        // open() routes the link from a plain host activity, then builds the activity named by the
        // intent that routing started, so the link's parsing is covered too.
        val medals = Screens.open<MedalCenterActivity> { SchemeRouter.route(it, "vocoo://medal_center") }
        val list = medals.findViewById<RecyclerView>(R.id.recyclerView)
        list.row(1).performClick()
        // One second of main-looper time after the row click, before the action button in that
        // same row is pressed.
        Screens.idle()
        list.row(1).findViewById<View>(R.id.tv_action).performClick()
        // request() waits for a call to the path and returns the last one; the body is also the
        // assertion message, so a failure shows what was sent.
        val body = Screens.request("/medal/v1/wear").body
        assertTrue(body, body.contains("\"medal_id\":12"))
    }

    @Test
    fun bagUsesADecoration() {
        val bag = Screens.open<BagActivity> { SchemeRouter.route(it, "vocoo://bag?type=2") }
        val list = bag.findViewById<RecyclerView>(R.id.recyclerView)
        list.row(0).findViewById<View>(R.id.use).performClick()
        assertTrue(Screens.request("/commodity/v1/use").body.contains("\"id\":\"501\""))
        // The wait ends once the button is no longer VISIBLE; the assertion then tells GONE apart
        // from INVISIBLE.
        Screens.waitUntil { list.row(0).findViewById<View>(R.id.use).visibility != View.VISIBLE }
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.use).visibility)
    }

    @Test
    fun inspectionModeTurnsARoomTapIntoAHiddenEntry() = HomeScreens.withCase("inspector") {
        // the stored session (NIM logs in with it) and an online network, as the chat-room entry needs
        Device.loggedIn()
        // The main screen starts after Device.loggedIn, and the network is reported only once it
        // has started.
        val main = HomeScreens.startMain()
        Device.reportNetwork()
        main.findViewById<View>(R.id.ll_tab_mine).performClick()
        HomeScreens.settle()
        // the staff entrance the server lists on the Me tab
        HomeScreens.tapText(main.findViewById(R.id.fragment_container), "Invisible inspection")
        val mode = Device.follow(InvisibleInspectionActivity::class.java).findViewById<CompoundButton>(R.id.modeSwitch)
        // The switch's checked state arrives asynchronously, so the test waits for it before
        // asserting that the switch is also enabled.
        Screens.waitUntil { mode.isChecked }
        assertTrue(mode.isEnabled && mode.isChecked)
        // with the mode on, a room tapped on the Party tab opens its inspection page instead
        main.findViewById<View>(R.id.ll_tab_chat_room).performClick()
        HomeScreens.settle()
        HomeScreens.tapText(main.findViewById(R.id.fragment_container), "Evening chat")
        val info = Device.follow(InvisibleInspectionRoomInfoActivity::class.java)
        // The preview request must carry the room id, as a string, of the room tapped on the Party
        // tab.
        assertTrue(Screens.request("/room/v1/invisibleInspection/preview").body.contains("\"rid\":\"200001\""))
        Screens.waitUntil { info.findViewById<TextView>(R.id.room_name).text.toString() == "Evening chat" }
        assertEquals("Evening chat", info.findViewById<TextView>(R.id.room_name).text.toString())
        info.findViewById<View>(R.id.reason2).performClick()
        info.findViewById<View>(R.id.confirm_button).performClick()
        Device.follow(InvisibleInspectionEnteringActivity::class.java)
        val start = Screens.request("/room/v1/invisibleInspection/start").body
        // The start request must name the same room and the second reason, the one tapped before
        // confirming.
        assertTrue(start, start.contains("\"rid\":\"200001\"") && start.contains("\"reason\":2"))
        // after the entry steps, the hidden entry opens the room
        val opened = Device.waitFor(20) { Device.nextStarted()?.component?.className == ChatRoomActivity::class.java.name }
        // On failure the message shows the latest toast and every recorded request path, which
        // tells where the entry flow stopped.
        assertTrue("toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}, sent ${stubs.backend.StandInBackend.records().map { it.path }}", opened)
    }
}
