package com.normevex.vocoo.message

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.ui.message.ChattingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * App.onCreate's SDK stage sets IM up; a text typed in a private chat goes out through the app's own send path: the
 * chat shows it, and IM holds it as sent (with the server's id).
 */
@RunWith(RobolectricTestRunner::class)
class NimSendPathTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun aTextTypedInAChatGoesOutThroughIm() {
        ImTestSupport.signIn()
        // The startup stages run within 3 s of onCreate; none may fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(emptyList<String>(), ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Execute task failed") })

        // Home (on its Message tab) logs IM in; the chat is opened from there, as a profile's message button opens it.
        ImTestSupport.mainOnMessageTab()
        val chat = Robolectric.buildActivity(ChattingActivity::class.java,
            Intent(Device.app, ChattingActivity::class.java).putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, "200009")).setup().get()
        chat.findViewById<EditText>(R.id.input_edit).setText("hello")
        chat.findViewById<View>(R.id.send_text_button).performClick()
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("hello") })

        // The send reached IM's server: the conversation's history holds the text with the id the server gave it.
        val history = V2NIMMessageListOption.V2NIMMessageListOptionBuilder.builder("100001|1|200009").build()
        var serverId: String? = null
        assertTrue(ImTestSupport.idleUntil {
            NIMClient.getService(V2NIMMessageService::class.java).getMessageListEx(history,
                { r -> serverId = r.messages.firstOrNull { it.text == "hello" }?.messageServerId }, null)
            serverId != null
        })
    }
}
