package com.normevex.vocoo.room

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.normevex.vocoo.Device
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomPopularTagFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.StandInBackend
import java.time.Duration

/** The voice room as the room tests reach it (from MainActivity's room list), and what they read from it and from the backend's record. */
object RoomScreens {
    /** The screens this test created, oldest first; [end] closes them. */
    val started = ArrayList<ActivityController<*>>()

    /** Where this test's requests start in the backend's record. */
    var mark = 0

    /**
     * Before each test. Each test has a new Application but the process's singletons stay: the room
     * float is installed on this test's Application, as App.initEssential does at a process's start.
     */
    fun begin() {
        started.clear()
        mark = StandInBackend.records().size
        Device.launch()
        RoomFloatingWindowManager.getInstance().release()
        RoomFloatingWindowManager.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /** After each test: the room is left and the screens close, as at the app's end on a device. */
    fun end() {
        runCatching { RoomManager.getInstance().exitCurrentRoom() }
        waitFor(2) { !CurrentRoomCache.getInstance().isInRoom }
        started.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        started.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun fragments(f: List<Fragment>): List<Fragment> = f + f.flatMap { fragments(it.childFragmentManager.fragments) }

    /** MainActivity → Party tab's room list → tap the first room → ChatRoomActivity, joined. */
    fun joinFromRoomList(): ChatRoomActivity {
        ShadowChoreographer.setPaused(true)
        // a logged-in user: the session login stores, and the profile
        AppPreferences.getInstance().saveSession(100001, "example-access-token", "example-refresh-token", "4102444800")
        UserSessionManager.getInstance().updateUserBasicInfo(UserBasicInfo().apply { uid = 100001; status = 1; nickname = "Me" })
        // a screen goes on the list before it is set up, so one that fails on the way is still closed
        val main = Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get()
        var list: RecyclerView? = null
        waitFor {
            list = fragments(main.supportFragmentManager.fragments).filterIsInstance<ChatRoomPopularTagFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { (it.adapter?.itemCount ?: 0) > 0 }
            list?.let { laidOut(it); it.childCount > 0 } ?: false
        }
        assertNotNull("room list shown", list)
        waitFor(1) { false } // the list's click debounce counts from the clock's start
        list!!.getChildAt(0).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitFor { (shadowOf(main).nextStartedActivity ?: app.nextStartedActivity)?.also { next = it } != null }
        assertEquals(ChatRoomActivity::class.java.name, next?.component?.className)
        assertTrue(posted("POST", "/room/v1/join"))
        started[0].pause().stop() // the room's page covers the home screen
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, next).also { started += it }.setup().get()
        waitFor(3) { false }
        return room
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun laidOut(v: View): View { v.measure(1080, 2000); v.layout(0, 0, 1080, 2000); return v }

    /** Types [text] in the room's input and sends it; returns the room's message list. */
    fun typeAndSend(room: ChatRoomActivity, text: String): RecyclerView {
        room.findViewById<View>(R.id.fake_input_edit).performClick()
        room.findViewById<android.widget.EditText>(R.id.input_edit).setText(text)
        room.findViewById<View>(R.id.send_image_button).performClick()
        return room.findViewById(R.id.chat_recyclerview)
    }

    /** A request this test's app sent to the backend stand-in. */
    fun posted(method: String, path: String) = StandInBackend.records().drop(mark).any { it.method == method && it.path == path }

    /** The open dialog fragment under [tag], once its view shows [text]. */
    fun dialogShowing(fm: FragmentManager, tag: String, text: String? = null): Fragment? {
        var found: Fragment? = null
        waitFor(5) {
            found = fm.findFragmentByTag(tag)?.takeIf { f ->
                f.view?.let { text == null || text in texts(laidOut(it)) } ?: false
            }
            found != null
        }
        return found
    }

    /** The server's seat list signal (IM chat-room MIC_REFRESH_V2, cmd 34): position → (uid, nickname). */
    fun serverSeats(users: Map<Int, Pair<Long, String>>) {
        val seatList = (0 until 8).map { pos ->
            val u = users[pos]
            mapOf("pos" to pos, "l" to false, "m" to false, "r" to (if (pos == 0) 1 else 0), "u" to (u?.first ?: 0L), "nn" to (u?.second ?: ""))
        }
        val gson = Gson()
        val data = gson.toJson(mapOf("r_m_l_v2" to mapOf("rd" to 200001, "ts" to 1700000001000L, "mic_list" to seatList)))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 34, "rid" to 200001, "seq_id" to 1, "data" to data)))
    }

    /** Plays the app server's part on the IM side: enters the chat room and sends a custom signal. */
    fun serverSends(imRoomId: String, raw: String) {
        val server = V2NIMChatroomClient.newInstance()
        val params = V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
            .builder { _, _ -> listOf("link") }.withAccountId("server").build()
        server.enter(imRoomId, params, { _ ->
            server.chatroomService.sendMessage(V2NIMChatroomMessageCreator.createCustomMessage(raw), null, null, null, null)
        }, null)
    }
}
