package com.normevex.vocoo.voicecall

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.scheme.Device
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.voicecall.SpeakingActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRateActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.normevex.vocoo.AppManager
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

/** Voice calls (jobs.md area E): place, receive, talk, rate, against the backend, IM and Zego stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
        private const val PEER = "100002"
    }

    private val app get() = Device.app

    @Before
    fun loggedIn() {
        Device.launch()
        Device.loggedIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The app's singletons outlive a test: the call ends and the screens close, as at the app's end on a device. */
    @After
    fun close() {
        VoiceCallManager.getInstance().terminate(false)
        AppManager.getInstance().finishAllActivities()
        idle()
    }

    private fun idle(seconds: Int = 1) = Device.idle(seconds)

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { layout(it); idle() }
    }

    private fun follow(cls: Class<out Activity>): Activity = Device.follow(cls).also { layout(it) }

    private fun layout(a: Activity) {
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2340)
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun clickText(root: View, text: String) {
        var v: View? = find(root) { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        assertTrue("no clickable '$text'", v?.performClick() == true)
        idle()
    }

    private fun click(a: Activity, id: Int) {
        assertTrue(a.findViewById<View>(id).performClick())
        idle()
    }

    /** What the server sends the callee or caller through IM: a custom notification. */
    private fun signal(cmd: Int, data: String) {
        NIMClient.getService(V2NIMNotificationService::class.java).sendCustomNotification(
            V2NIMConversationIdUtil.conversationId("100001", V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P),
            """{"cmd":$cmd,"data":$data}""", null, null)
        idle()
    }

    private val now get() = System.currentTimeMillis() / 1000

    private fun posted(path: String) = StandInBackend.records().filter { it.method == "POST" && it.path == "/im/v1/voice-call/$path" }

    /** From the private chat: call entry → confirm → call request → outgoing ring → accepted (Zego join) → connected. */
    private fun placeCall(): Activity {
        val chat = launch(Intent(app, ChattingActivity::class.java).putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, PEER))
        click(chat, R.id.more_button)
        layout(chat)
        clickText(chat.window.decorView, chat.getString(R.string.voiceCall))
        val confirm = (chat as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("VoiceCallStartConfirmDialog")
        assertTrue(confirm!!.requireView().findViewById<View>(R.id.callNowButton).performClick())
        idle()
        follow(VoiceCallRingActivity::class.java)
        assertTrue(posted("call").isNotEmpty())
        Device.waitFor(3) { false }
        signal(989, """{"call_id":"vc-7001","room_id":"vc-room-7001","token":"zego-token","timestamp":$now}""")
        val speaking = follow(SpeakingActivity::class.java)
        assertTrue(Device.waitFor { posted("rtc-ready").isNotEmpty() })
        signal(991, """{"call_id":"vc-7001","timestamp":$now}""")
        assertEquals(CallState.IN_CALL, VoiceCallManager.getInstance().callState.value?.state)
        return speaking
    }

    private fun banner(a: Activity) = a.findViewById<View>(R.id.voiceCallBanner)

    @Test
    fun placedCallShowsThePeerAndARunningTimer() {
        val speaking = placeCall()
        val timer = banner(speaking).findViewById<TextView>(R.id.timerText)
        val first = timer.text.toString()
        idle(3)
        assertNotEquals(first, timer.text.toString())
        assertEquals("Example User", banner(speaking).findViewById<TextView>(R.id.nameText).text.toString())
    }

    @Test
    fun hangingUpLeadsToTheRateScreenWhoseRatingReachesTheBackend() {
        val speaking = placeCall()
        idle(2)
        click(speaking, R.id.enableFeatureButton)
        assertTrue(Device.waitFor { posted("hangup").any { it.body.contains("vc-7001") } })
        val rate = follow(VoiceCallRateActivity::class.java)
        click(rate, R.id.submit)
        assertTrue(Device.waitFor { posted("rate").any { it.body.contains("vc-7001") } })
    }

    /** An invite through IM rings full screen over home; answer is accepted, decline rejected. */
    @Test
    fun incomingCallRingsAndCanBeAnsweredOrDeclined() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2)
        signal(990, """{"call_id":"vc-8001","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        assertEquals(CallState.RINGING, VoiceCallManager.getInstance().callState.value?.state)
        var ring = follow(VoiceCallRingActivity::class.java)
        click(ring, R.id.btn_answer)
        assertTrue(Device.waitFor { posted("accept").any { it.body.contains("vc-8001") } })
        signal(988, """{"call_id":"vc-8001","end_reason":"hangup","timestamp":$now}""")

        signal(990, """{"call_id":"vc-8002","caller_uid":$PEER,"price_per_minute":3000,"timeout":30,"timestamp":$now}""")
        ring = follow(VoiceCallRingActivity::class.java)
        click(ring, R.id.btn_decline)
        assertTrue(Device.waitFor { posted("reject").any { it.body.contains("vc-8002") } })
        assertEquals(null, VoiceCallManager.getInstance().callState.value)
    }
}
