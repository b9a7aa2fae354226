package com.normevex.vocoo.room

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Screen
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import stubs.backend.StandInBackend
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.nim.processMessages
import com.normevex.vocoo.room.RoomScreens.dialogShowing
import com.normevex.vocoo.room.RoomScreens.joinFromRoomList
import com.normevex.vocoo.room.RoomScreens.laidOut
import com.normevex.vocoo.room.RoomScreens.posted
import com.normevex.vocoo.room.RoomScreens.serverSends
import com.normevex.vocoo.room.RoomScreens.started
import com.normevex.vocoo.room.RoomScreens.texts
import com.normevex.vocoo.room.RoomScreens.typeAndSend
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The voice room's jobs, from MainActivity's room list through RoomManager to ChatRoomActivity. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {
    companion object {
        /**
         * Backend.start runs once, before any test's begin, so every test in the class talks to
         * the same backend.
         */
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * Each test runs between RoomScreens.begin and RoomScreens.end, so the helpers it calls share
     * that per-test setup.
     */
    @Before
    fun begin() = RoomScreens.begin()

    @After
    fun end() = RoomScreens.end()

    @Test
    fun joinFromTheRoomListShowsTheRoom() {
        // joinFromRoomList returns the room page itself, which is why its window and fragment
        // manager can be read directly.
        val room = joinFromRoomList()
        val shown = texts(room.window.decorView)
        // Passing shown.toString() as the message prints every text on the page if the title is
        // missing.
        assertTrue(shown.toString(), "Evening chat" in shown)
        // server join, IM chat-room entry and Zego login all done before the page opened
        assertTrue(CurrentRoomCache.getInstance().isInRoom)
        // the owner on seat 0, from the join's mic list
        assertTrue(shown.toString(), "Lina" in texts(laidOut(room.findViewById(R.id.recycler_mic_seats))))
    }

    @Test
    fun aTypedMessageShowsInTheList() {
        val room = joinFromRoomList()
        val list = typeAndSend(room, "Hello room")
        // waitFor returns whether its check came true within the given limit, and laidOut is
        // redone on each try so rows added late are measured.
        assertTrue(waitFor(3) { "Hello room" in texts(laidOut(list)) })
    }

    @Test
    fun theGiftPanelListsTheGifts() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.gift_button).performClick()
        var panel: BottomGiftPanelDialog? = null
        assertTrue(waitFor(5) {
            // The panel is looked up again on each try because the dialog fragment may attach
            // after the click; either the gift's name or its price counts as shown.
            panel = room.supportFragmentManager.findFragmentByTag("BottomGiftPanelDialog") as? BottomGiftPanelDialog
            panel?.view?.let { "Crown" in texts(laidOut(it)) || "999" in texts(laidOut(it)) } ?: false
        })
        assertTrue(posted("POST", "/gift/v1/list"))
    }

    @Test
    fun leavingTheRoomReturnsToMain() {
        val room = joinFromRoomList()
        room.onBackPressedDispatcher.onBackPressed()
        // A check that is always false never passes, so this only lets the full limit run out,
        // giving the exit dialog time to be added.
        waitFor(1) { false }
        // The !! makes the test fail at once if the exit dialog was never added.
        val exit = room.supportFragmentManager.findFragmentByTag("ChatRoomExitDialog")!!
        exit.requireView().findViewById<View>(R.id.ll_room_exit).performClick()
        assertTrue(waitFor(5) { room.isFinishing && posted("POST", "/room/v1/exit") })
        assertTrue(!CurrentRoomCache.getInstance().isInRoom)
    }

    @Test
    fun minimisedRoomReopensFromItsFloat() {
        val room = joinFromRoomList()
        // The first entry of started is the home screen, and started[1] is the room page.
        val main = started.first()
        room.onBackPressedDispatcher.onBackPressed()
        waitFor(1) { false }
        room.supportFragmentManager.findFragmentByTag("ChatRoomExitDialog")!!
            .requireView().findViewById<View>(R.id.ll_room_keep).performClick()
        assertTrue(waitFor(2) { room.isFinishing })
        assertTrue(CurrentRoomCache.getInstance().isInRoom && CurrentRoomCache.getInstance().isMinimized)
        started[1].pause().stop().destroy() // the finished page goes, as on the device
        main.restart().resume() // back on the home screen, the room's float shows on it
        val float = (main.get() as Activity).findViewById<View>(R.id.ivFloatingIcon)
        assertNotNull(float)
        // This walks up from the float icon to the nearest FxManagerView and clicks that
        // container, not the icon itself.
        generateSequence(float.parent as View?) { it.parent as? View }.first { it is com.petterp.floatingx.view.FxManagerView }.performClick()
        var next: android.content.Intent? = null
        // Robolectric does not launch a started activity, so the loop captures the next started
        // intent once one is there.
        waitFor(3) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        assertEquals(ChatRoomActivity::class.java.name, next?.component?.className)
        // The intent must carry IS_KEEP_JOIN set to true; false is only the default read when the
        // extra is absent.
        assertTrue(next!!.getBooleanExtra(ChatRoomActivity.IS_KEEP_JOIN, false))
        // The room page is built by hand from that intent and added to started alongside the
        // others.
        val again = Robolectric.buildActivity(ChatRoomActivity::class.java, next).setup().also { started += it }.get()
        waitFor(2) { false }
        assertTrue("Evening chat" in texts(again.window.decorView))
        // Reopening from the float must clear the minimised flag.
        assertTrue(!CurrentRoomCache.getInstance().isMinimized)
    }

    @Test
    fun onlineMembersListFromTheHeader() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.view_members).performClick()
        val dialog = dialogShowing(room.supportFragmentManager, "BottomChatRoomMembersDialog", "Omar")!!
        assertTrue(posted("POST", "/room/v1/userList"))
        // the search bar narrows the list to the names (or ids) that hold the query
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.member_recyclerview)
        assertTrue("Lina" in texts(laidOut(rows)))
        // With "om", Omar stays in the list and Lina drops out, so the check below shows that the
        // filter really ran.
        dialog.requireView().findViewById<EditText>(R.id.edit_search).setText("om")
        assertTrue(waitFor(2) { texts(laidOut(rows)).let { "Omar" in it && "Lina" !in it } })
    }

    @Test
    fun followingTheRoomHidesTheFollowButton() {
        val room = joinFromRoomList()
        val follow = room.findViewById<View>(R.id.ll_follow_state)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        // The button is hidden only after the follow call returns, hence the wait.
        assertTrue(waitFor(3) { follow.visibility == View.GONE })
        assertTrue(posted("POST", "/room/v1/follow") && CurrentRoomCache.getInstance().isFollowRoom)
    }

    /** The header's close opens the exit panel with rooms to go on to; a tap on one switches to it. */
    @Test
    fun theExitPanelRecommendsARoomThatATapSwitchesTo() {
        val room = joinFromRoomList()
        // The header's close button, unlike back, opens the panel of recommended rooms.
        room.findViewById<View>(R.id.title_room_close).performClick()
        val panel = dialogShowing(room.supportFragmentManager, "ChatRoomExitRecommendDialog", "Music corner")
        assertNotNull(panel)
        assertTrue(posted("POST", "/room/v1/roomListNoPassword"))
        val rooms = laidOut(panel!!.requireView()).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(1) { false } // the list's click debounce
        // laidOut runs first so that the holder at position 0 exists; the !! fails the test if the
        // list is empty.
        val item = laidOut(rooms).let { rooms.findViewHolderForAdapterPosition(0)!!.itemView }
        item.performClick()
        // If no exit is posted, the failure message lists every path recorded during this test.
        assertTrue(StandInBackend.records().drop(RoomScreens.mark).map { it.path }.toString(), waitFor(5) { posted("POST", "/room/v1/exit") })
        // the room's page closes and home comes back, where the switch goes on to the room picked
        started.first().restart().resume()
        // The room joined first is 200001, so a join whose body holds 200002 can only come from
        // the switch.
        assertTrue(joins().toString(), waitFor(5) { joins().any { it.contains("200002") } })
    }

    /**
     * Returns the bodies of the join requests made during this test, in the order they were sent.
     */
    private fun joins() = StandInBackend.records().drop(RoomScreens.mark).filter { it.path == "/room/v1/join" }.map { it.body }

    /** The header's announcement icon shows the room's announcement. */
    @Test
    fun theAnnouncementIconShowsTheRoomsAnnouncement() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.room_announcement).performClick()
        assertNotNull(dialogShowing(room.supportFragmentManager, "RoomAnnouncementDialogFragment", "Welcome"))
    }

    /** A user who enters with an entrance effect (the server's USER_JOIN_ROOM signal, cmd 6) has it played over the room. */
    @Test
    fun aUserEnteringWithAnEffectHasItPlayed() {
        val room = joinFromRoomList()
        // The user payload follows the server's shape: user_info holds the base info and an
        // entrance_effect whose SVGA image is served by the backend.
        val omar = mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100003, "nickname" to "Omar"),
            "entrance_effect" to mapOf("image" to com.normevex.vocoo.Backend.url + "img/rose.svga")))
        val gson = com.google.gson.Gson()
        // data is JSON inside JSON, with the inner object sent as a string; seq_id 7 comes before
        // the 8 and 9 used in the member-list test.
        serverSends("im200001", gson.toJson(mapOf("cmd" to 6, "rid" to 200001, "seq_id" to 7,
            "data" to gson.toJson(mapOf("user_join_room" to mapOf("online_user_num" to 3, "user" to omar))))))
        val layer = room.findViewById<android.view.ViewGroup>(R.id.enter_effect_container)
        var played = false
        assertTrue("entrance effect played", waitFor(15) {
            com.normevex.vocoo.Device.reportNetwork()
            // played latches true, so an effect that has already finished by a later try still
            // counts.
            played = played || Screen.all(layer).any { it is SVGAImageView && it.visibility == View.VISIBLE && it.drawable is SVGADrawable }
            played
        })
    }

    /** The room's activity banners (banner list, scene 3) show beside the seats. */
    @Test
    fun theActivityBannersShowInTheRoom() {
        val room = joinFromRoomList()
        val banners = room.findViewById<View>(R.id.activity_banner_container)
        assertTrue(waitFor(3) { banners.visibility == View.VISIBLE })
        // The banner request must carry display_scene=3 as its query.
        assertTrue(StandInBackend.records().drop(RoomScreens.mark).any { it.path == "/banner/v1/list" && it.query == "display_scene=3" })
        // The banner must hold exactly two real items, counting none of the copies a looping
        // banner may add.
        assertEquals(2, room.findViewById<com.youth.banner.Banner<*, *>>(R.id.activity_banner).realCount)
    }

    /** Chat messages another member sends back to back all show, in the order sent. */
    @Test
    fun messagesSentBackToBackAllShowInOrder() {
        val room = joinFromRoomList()
        // A second chat-room client enters as user 100003 and sends all four messages from its
        // enter callback, so they go out back to back.
        val omar = com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient.newInstance()
        val params = com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
            .builder { _, _ -> listOf("link") }.withAccountId("100003").build()
        omar.enter("im200001", params, { _ ->
            listOf("Alpha note", "Bravo note", "Charlie note", "Delta note").forEach {
                omar.chatroomService.sendMessage(com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator.createTextMessage(it), null, null, null, null)
            }
        }, null)
        val list = room.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(waitFor(3) {
            // indexOf gives -1 for a missing message; positions such as [4, 20, 37, 55] pass,
            // while [4, -1, 37, 55] fails because sorting moves the -1 to the front.
            val at = texts(laidOut(list)).joinToString().let { shown -> listOf("Alpha", "Bravo", "Charlie", "Delta").map { shown.indexOf("$it note") } }
            at.first() >= 0 && at == at.sorted()
        })
    }

    /** Each entry of the person card's menu is found again by its id. */
    @Test
    fun eachCardMenuEntryIsFoundByItsId() {
        // Every MenuAction must map back to itself through its own id, so two entries sharing an
        // id would fail here.
        com.normevex.vocoo.ui.chatroom.helper.MenuAction.values().forEach { assertEquals(it, com.normevex.vocoo.ui.chatroom.helper.MenuAction.fromId(it.id)) }
    }

    /** A batch given to processMessages that holds a text message (which has no attachment) is posted with it. */
    @Test
    fun aProcessedBatchWithATextMessageIsPosted() {
        val manager = com.normevex.vocoo.nim.RoomMessageManager.getInstance()
        // A sender id is set because the message is built locally and never goes through a server.
        val text = com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator.createTextMessage("Echo note").apply { senderId = "100003" }
        var posted: List<Any?>? = null
        // observeForever needs no lifecycle owner, so the observer is removed by hand at the end.
        val watch = androidx.lifecycle.Observer<List<Any?>?> { posted = it }
        manager.messagesLive.observeForever(watch)
        // processMessages suspends, so runBlocking waits for it to finish.
        kotlinx.coroutines.runBlocking { manager.processMessages(mutableListOf(text)) }
        // singleOrNull demands that exactly one item was posted and that it carries the same text.
        assertTrue(waitFor(2) { (posted?.singleOrNull() as? com.normevex.vocoo.models.local.chatroom.ChatRoomNimMessage)?.zimMessage?.text == "Echo note" })
        manager.messagesLive.removeObserver(watch)
    }

    /** A member leaving as another comes in (the server's USER_LEAVE_ROOM and USER_JOIN_ROOM signals, cmd 7 and 6): the open member list drops the one and shows the other. */
    @Test
    fun theMemberListFollowsALeaveAndAJoin() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.view_members).performClick()
        val rows = dialogShowing(room.supportFragmentManager, "BottomChatRoomMembersDialog", "Omar")!!.requireView().findViewById<RecyclerView>(R.id.member_recyclerview)
        val gson = com.google.gson.Gson()
        val zara = mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100004, "nickname" to "Zara")))
        // Omar, uid 100003, leaves first and Zara joins after, with seq_ids 8 and 9 rising in the
        // order sent.
        serverSends("im200001", gson.toJson(mapOf("cmd" to 7, "rid" to 200001, "seq_id" to 8,
            "data" to gson.toJson(mapOf("user_leave_room" to mapOf("uid" to 100003, "online_user_num" to 2))))))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 6, "rid" to 200001, "seq_id" to 9,
            "data" to gson.toJson(mapOf("user_join_room" to mapOf("online_user_num" to 3, "user" to zara))))))
        // The list must show Zara and no longer show Omar, so both signals have to be applied to
        // the open dialog.
        assertTrue(waitFor(3) { texts(laidOut(rows)).let { "Zara" in it && "Omar" !in it } })
    }
}
