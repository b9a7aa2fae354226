package com.normevex.vocoo.voicecall

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.message.ImTestSupport
import com.normevex.vocoo.scheme.JoinRoomActivity
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.service.ForegroundNotificationService
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.voicecall.SpeakingActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRateActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.StandInBackend
import ui.popup.VoiceCallBalanceWarningPopup

/** Voice calls (jobs.md area E): place, receive, talk, rate, against the backend, IM and Zego stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
        private const val PEER = "100002"
    }

    @Before
    fun loggedIn() {
        Device.launch()
        Device.loggedIn()
        shadowOf(Device.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The app's singletons outlive a test: the call ends and the screens close, as at the app's end on a device. */
    @After
    fun close() {
        VoiceCallManager.getInstance().terminate(false)
        AppManager.getInstance().finishAllActivities()
        Device.idle()
    }

    private fun click(v: View) {
        assertTrue(v.performClick())
        Device.idle()
    }

    /** The input panel's menu entry named [name] (the panel's item view, the clickable parent of its name). */
    private fun entry(v: View, name: String): View? = when {
        v is TextView && v.isShown && v.text.toString() == name -> generateSequence(v as View) { it.parent as? View }.first { it.isClickable }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { entry(v.getChildAt(it), name) }
        else -> null
    }

    /** What the server sends this user through IM: a custom notification. */
    private fun signal(cmd: Int, data: String) {
        ImTestSupport.notifySelf(cmd, data)
        Device.idle()
    }

    private val now get() = System.currentTimeMillis() / 1000

    /** Whether the app posted to the call API's [path] for [callId] (among the records after the first [since]). */
    private fun posted(path: String, callId: String, since: Int = 0) =
        Device.waitFor { StandInBackend.records().drop(since).any { it.method == "POST" && it.path == "/im/v1/voice-call/$path" && it.body.contains(callId) } }

    /** The home screen, which logs the user in to IM (the server's call signals come through it). */
    private fun home(): ActivityController<MainActivity> {
        Device.idle(1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val im = NIMClient.getService(V2NIMLoginService::class.java)
        assertTrue(Device.waitFor { im.loginStatus == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED })
        return main
    }

    private fun state() = VoiceCallManager.getInstance().callState.value?.state

    /** Private chat → input panel's call entry → confirm → call request → outgoing ring → accepted (Zego join) → connected. */
    private fun placeCall(): Activity {
        val main = home().get()
        Device.drain()
        ChattingActivity.openUserChat(main, PEER)
        val chat = Device.follow(ChattingActivity::class.java)
        click(chat.findViewById(R.id.more_button))
        click(entry(chat.window.decorView.apply { measure(1080, 2340); layout(0, 0, 1080, 2340) }, chat.getString(R.string.voiceCall))!!)
        (chat as FragmentActivity).supportFragmentManager.findFragmentByTag("VoiceCallStartConfirmDialog")!!
            .requireView().findViewById<View>(R.id.callNowButton).performClick()
        assertTrue(posted("call", PEER))
        Device.follow(VoiceCallRingActivity::class.java)
        signal(989, """{"call_id":"vc-7001","room_id":"vc-room-7001","token":"zego-token","timestamp":$now}""")
        val speaking = Device.follow(SpeakingActivity::class.java)
        assertTrue(posted("rtc-ready", "vc-7001"))
        signal(991, """{"call_id":"vc-7001","timestamp":$now}""")
        assertEquals(CallState.IN_CALL, state())
        return speaking
    }

    /** The peer has a profile of its own (the profile answer is Lina's). */
    @Test
    fun placedCallShowsThePeerAndARunningTimer() = HomeScreens.withCase("other-user") {
        val banner = placeCall().findViewById<View>(R.id.voiceCallBanner)
        val timer = banner.findViewById<TextView>(R.id.timerText)
        val first = timer.text.toString()
        Device.idle(3)
        assertNotEquals(first, timer.text.toString())
        assertEquals("Lina", banner.findViewById<TextView>(R.id.nameText).text.toString())
    }

    @Test
    fun hangingUpLeadsToTheRateScreenWhoseRatingReachesTheBackend() {
        val speaking = placeCall()
        Device.idle(2)
        click(speaking.findViewById(R.id.enableFeatureButton))
        assertTrue(posted("hangup", "vc-7001"))
        click(Device.follow(VoiceCallRateActivity::class.java).findViewById(R.id.submit))
        assertTrue(posted("rate", "vc-7001"))
    }

    /** A balance warning from the server during the call shows the top-up tip over the call. */
    @Test
    fun aBalanceWarningDuringTheCallShowsTheTopUpTip() {
        placeCall()
        signal(992, """{"call_id":"vc-7001","balance":"20","price_per_minute":3000,"timestamp":$now}""")
        val tip = shadowOf(Device.app).latestPopupWindow
        assertTrue(tip is VoiceCallBalanceWarningPopup && tip.isShowing)
    }

    /** The server sending the invite again once the call is answered and running leaves the call as it is. */
    @Test
    fun anInviteSentAgainDuringTheCallKeepsTheCall() {
        home()
        signal(990, """{"call_id":"vc-8003","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        click(Device.follow(VoiceCallRingActivity::class.java).findViewById(R.id.btn_answer))
        assertTrue(posted("accept", "vc-8003"))
        signal(989, """{"call_id":"vc-8003","room_id":"vc-room-8003","token":"zego-token","timestamp":$now}""")
        Device.follow(SpeakingActivity::class.java)
        signal(991, """{"call_id":"vc-8003","timestamp":$now}""")
        assertEquals(CallState.IN_CALL, state())
        signal(990, """{"call_id":"vc-8003","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":${now + 1}}""")
        assertEquals(CallState.IN_CALL, state())
        assertEquals("vc-room-8003", VoiceCallManager.getInstance().callState.value?.roomId)
    }

    /** An invite through IM rings full screen over home; answer is accepted, decline rejected. */
    @Test
    fun incomingCallRingsAndCanBeAnsweredOrDeclined() {
        home()
        signal(990, """{"call_id":"vc-8001","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        assertEquals(CallState.RINGING, state())
        click(Device.follow(VoiceCallRingActivity::class.java).findViewById(R.id.btn_answer))
        assertTrue(posted("accept", "vc-8001"))
        signal(988, """{"call_id":"vc-8001","end_reason":"hangup","timestamp":$now}""")

        signal(990, """{"call_id":"vc-8002","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        click(Device.follow(VoiceCallRingActivity::class.java).findViewById(R.id.btn_decline))
        assertTrue(posted("reject", "vc-8002"))
        assertEquals(null, state())
    }

    /** In a room the invite rings as a float over the room (no system notification while the app is on screen); answering it leaves the room before the call is accepted. */
    @Test
    fun answeringACallInARoomLeavesTheRoomFirst() {
        shadowOf(Device.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        home()
        Robolectric.buildActivity(SchemeDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vocoo://room?rid=200001"))).setup()
        Device.follow(JoinRoomActivity::class.java)
        val room = Device.follow(ChatRoomActivity::class.java)
        assertTrue(CurrentRoomCache.getInstance().isInRoom)
        signal(990, """{"call_id":"vc-9001","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        assertEquals(CallState.RINGING, state())
        // the app is on screen: the invite posts no system notification
        assertTrue(Device.app.getSystemService(NotificationManager::class.java).activeNotifications.none { it.notification.category == Notification.CATEGORY_CALL })
        click(room.window.decorView.findViewById(R.id.answer_button))
        assertTrue(posted("accept", "vc-9001"))
        assertTrue(StandInBackend.records().any { it.method == "POST" && it.path == "/room/v1/exit" })
        assertTrue(room.isFinishing && !CurrentRoomCache.getInstance().isInRoom)
    }

    /**
     * An invite while the app is in the background posts the call notification; its tap goes through the
     * link dispatcher (vocoo://voice/startCall) and, home back on top, the invite rings full screen.
     */
    @Test
    fun theCallNotificationOpensTheRingingCall() {
        shadowOf(Device.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = home()
        main.pause().stop()
        Device.idle(1)
        signal(990, """{"call_id":"vc-6001","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        val notifications = Device.app.getSystemService(NotificationManager::class.java)
        val call = notifications.activeNotifications.single { it.notification.category == Notification.CATEGORY_CALL }
        assertTrue(call.notification.contentIntent.isActivity)
        // the system starts the dispatcher, which finishes in onCreate; home comes back
        Robolectric.buildActivity(SchemeDispatcherActivity::class.java, shadowOf(call.notification.contentIntent).savedIntent).create()
        // the link's handler has taken the call over from the notification
        assertTrue(notifications.activeNotifications.none { it.notification.category == Notification.CATEGORY_CALL })
        main.restart().resume()
        Device.follow(VoiceCallRingActivity::class.java)
        assertEquals("vc-6001", VoiceCallManager.getInstance().callState.value?.callId)
    }

    /** Swiping the app away during a call (the call service's onTaskRemoved) hangs up on the server and ends the call here. */
    @Test
    fun removingTheTaskDuringACallHangsUp() {
        placeCall()
        val before = StandInBackend.records().size
        val start = generateSequence { shadowOf(Device.app).nextStartedService }
            .first { it.action == ForegroundNotificationService.ACTION_START_VOICE_CALL_SESSION }
        Robolectric.buildService(ForegroundNotificationService::class.java, start).create().startCommand(0, 1).get().onTaskRemoved(null)
        assertTrue(posted("hangup", "vc-7001", before))
        assertEquals(null, state())
    }
}
