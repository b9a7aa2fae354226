package com.normevex.vocoo.room

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.widget.EditText
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomPopularTagFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.StandInBackend
import java.time.Duration

/** The voice room's jobs, from MainActivity's room list through RoomManager to ChatRoomActivity. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /** The device creates the manifest's androidx.startup provider (WorkManager, lifecycle) at launch; Robolectric doesn't. */
    @Before
    fun startupProvider() {
        mark = StandInBackend.records().size
        Device.launch()
        // each test has a new Application but the process's singletons stay: the room float is
        // installed on this test's Application, as App.initEssential does at a process's start
        RoomFloatingWindowManager.getInstance6().release()
        RoomFloatingWindowManager.getInstance6().init(RuntimeEnvironment.getApplication())
    }

    private val started = ArrayList<ActivityController<*>>()
    private var mark = 0

    /** The app's singletons outlive a test: the room is left and the screens close, as at the app's end on a device. */
    @After
    fun leaveAndClose() {
        RoomManager.getInstance().exitCurrentRoom()
        waitFor(2) { !RoomManager2.getInstance().isInRoom }
        started.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun fragments(f: List<Fragment>): List<Fragment> = f + f.flatMap { fragments(it.childFragmentManager.fragments) }

    /** MainActivity → Party tab's room list → tap the first room → ChatRoomActivity, joined. */
    private fun joinFromRoomList(): ChatRoomActivity {
        ShadowChoreographer.setPaused(true)
        // a logged-in user: the session login stores, and the profile
        AppPreferences.getInstance().saveSession(100001, "example-access-token", "example-refresh-token", "4102444800")
        UserSessionManager.getInstance().updateUserBasicInfo(
            UserBasicInfo().apply { uid = 100001; status = 1; nickname = "Me" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        var list: RecyclerView? = null
        waitFor {
            list = fragments(main.supportFragmentManager.fragments).filterIsInstance<ChatRoomPopularTagFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }
            list?.let { it.measure(1080, 2000); it.layout(0, 0, 1080, 2000); it.childCount > 0 } ?: false
        }
        assertNotNull("room list shown", list)
        waitFor(1) { false } // the list's click debounce counts from the clock's start
        list!!.getChildAt(0).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: android.content.Intent? = null
        waitFor { (shadowOf(main).nextStartedActivity ?: app.nextStartedActivity)?.also { next = it } != null }
        assertEquals(ChatRoomActivity::class.java.name, next?.component?.className)
        assertTrue(posted("POST", "/room/v1/join"))
        started[0].pause().stop() // the room's page covers the home screen
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, next).setup().also { started += it }.get()
        waitFor(3) { false }
        return room
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun laidOut(v: View): View { v.measure(1080, 2000); v.layout(0, 0, 1080, 2000); return v }

    /** A request this test's app sent to the backend stand-in. */
    private fun posted(method: String, path: String) = StandInBackend.records().drop(mark).any { it.method == method && it.path == path }

    @Test
    fun joinFromTheRoomListShowsTheRoom() {
        val room = joinFromRoomList()
        val shown = texts(room.window.decorView)
        assertTrue(shown.toString(), "Evening chat" in shown)
        // server join, IM chat-room entry and Zego login all done before the page opened
        assertTrue(RoomManager2.getInstance().isInRoom)
        // the owner on seat 0, from the join's mic list
        assertTrue(shown.toString(), "Lina" in texts(laidOut(room.findViewById(R.id.recycler_mic_seats))))
    }

    @Test
    fun aTypedMessageShowsInTheList() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.fake_input_edit).performClick()
        room.findViewById<EditText>(R.id.input_edit).setText("Hello room")
        room.findViewById<View>(R.id.send_image_button).performClick()
        val list = room.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(waitFor(3) { "Hello room" in texts(laidOut(list)) })
    }

    @Test
    fun takingASeatShowsTheUserOnIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = joinFromRoomList()
        val seats = laidOut(room.findViewById<RecyclerView>(R.id.recycler_mic_seats)) as RecyclerView
        seats.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.micSeatView).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/join") })
        // the server tells the room of the new seat list (its IM chat-room signal MIC_REFRESH_V2, cmd 34)
        val seatList = (0 until 8).map { pos ->
            when (pos) {
                0 -> mapOf("pos" to 0, "l" to false, "m" to false, "r" to 1, "u" to 100002, "nn" to "Lina")
                1 -> mapOf("pos" to 1, "l" to false, "m" to false, "r" to 0, "u" to 100001, "nn" to "Me")
                else -> mapOf("pos" to pos, "l" to false, "m" to false, "r" to 0, "u" to 0)
            }
        }
        val gson = com.google.gson.Gson()
        val data = gson.toJson(mapOf("r_m_l_v2" to mapOf("rd" to 200001, "ts" to 1700000001000L, "mic_list" to seatList)))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 34, "rid" to 200001, "seq_id" to 1, "data" to data)))
        assertTrue(waitFor(3) { "Me" in texts(laidOut(seats)) })
    }

    @Test
    fun theGiftPanelListsTheGifts() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.gift_button).performClick()
        var panel: BottomGiftPanelDialog? = null
        assertTrue(waitFor(5) {
            panel = room.supportFragmentManager.findFragmentByTag("BottomGiftPanelDialog") as? BottomGiftPanelDialog
            panel?.view?.let { "Crown" in texts(laidOut(it)) || "999" in texts(laidOut(it)) } ?: false
        })
        assertTrue(posted("POST", "/gift/v1/list"))
    }

    @Test
    fun leavingTheRoomReturnsToMain() {
        val room = joinFromRoomList()
        room.onBackPressedDispatcher.onBackPressed()
        waitFor(1) { false }
        val exit = room.supportFragmentManager.findFragmentByTag("ChatRoomExitDialog")!!
        exit.requireView().findViewById<View>(R.id.ll_room_exit).performClick()
        assertTrue(waitFor(5) { room.isFinishing && posted("POST", "/room/v1/exit") })
        assertTrue(!RoomManager2.getInstance().isInRoom)
    }

    @Test
    fun minimisedRoomReopensFromItsFloat() {
        val room = joinFromRoomList()
        val main = started.first()
        room.onBackPressedDispatcher.onBackPressed()
        waitFor(1) { false }
        room.supportFragmentManager.findFragmentByTag("ChatRoomExitDialog")!!
            .requireView().findViewById<View>(R.id.ll_room_keep).performClick()
        assertTrue(waitFor(2) { room.isFinishing })
        assertTrue(RoomManager2.getInstance().isInRoom && RoomManager2.getInstance().isMinimized)
        started[1].pause().stop().destroy() // the finished page goes, as on the device
        main.restart().resume() // back on the home screen, the room's float shows on it
        val float = (main.get() as Activity).findViewById<View>(R.id.ivFloatingIcon)
        assertNotNull(float)
        generateSequence(float.parent as View?) { it.parent as? View }.first { it is com.petterp.floatingx.view.c }.performClick()
        var next: android.content.Intent? = null
        waitFor(3) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        assertEquals(ChatRoomActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.getBooleanExtra(ChatRoomActivity.IS_KEEP_JOIN, false))
        val again = Robolectric.buildActivity(ChatRoomActivity::class.java, next).setup().also { started += it }.get()
        waitFor(2) { false }
        assertTrue("Evening chat" in texts(again.window.decorView))
        assertTrue(!RoomManager2.getInstance().isMinimized)
    }

    @Test
    fun onlineMembersListFromTheHeader() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.view_members).performClick()
        var dialog: androidx.fragment.app.Fragment? = null
        assertTrue(waitFor(3) {
            dialog = room.supportFragmentManager.findFragmentByTag("BottomChatRoomMembersDialog")
            dialog?.view?.let { "Omar" in texts(laidOut(it)) } ?: false
        })
        assertTrue(posted("POST", "/room/v1/userList"))
    }

    @Test
    fun followingTheRoomHidesTheFollowButton() {
        val room = joinFromRoomList()
        val follow = room.findViewById<View>(R.id.ll_follow_state)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        assertTrue(waitFor(3) { follow.visibility == View.GONE })
        assertTrue(posted("POST", "/room/v1/follow") && RoomManager2.getInstance().isFollowRoom)
    }

    /** Plays the app server's part on the IM side: enters the chat room and sends a custom signal. */
    private fun serverSends(imRoomId: String, raw: String) {
        val server = V2NIMChatroomClient.newInstance()
        val params = V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
            .builder { _, _ -> listOf("link") }.withAccountId("server").build()
        server.enter(imRoomId, params, { result ->
            server.chatroomService.sendMessage(V2NIMChatroomMessageCreator.createCustomMessage(raw), null, null, null, null)
        }, null)
    }
}
