/*
 * Sends a guild-invite custom message from the official account, opens the official chat through
 * the Message tab's shortcut row, and rejects the invite from its card. The test passes once a
 * request to the acceptInvite path naming invite 5001 is recorded.
 */
package com.normevex.vocoo.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend

/** A guild invite from the official account shows its card in the official chat; the answer reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class GuildInviteMessageTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun guildInviteCardAnswerReachesBackend() {
        ImTestSupport.signIn()
        val main = ImTestSupport.mainOnMessageTab()
        val now = System.currentTimeMillis()
        // The invite's times are seconds, so the milliseconds are divided by 1000, and it expires
        // an hour after it was created.
        val invite = """{"cmd":10002,"data":{"invite_streamer":{"guild":{"id":77,"name":"Moonlight Guild","leader_id":200010},
            "invite":{"id":5001,"gid":77,"inviter_id":200010,"status":0,"target_id":100001,"created_time":${now / 1000},
            "updated_time":${now / 1000},"expired_time":${now / 1000 + 3600}}}}}"""
        ImTestSupport.receive("10000000", V2NIMMessageCreator.createCustomMessage("", invite), now)

        // The official account sits in the Message tab's shortcut row.
        val shortcuts = main.findViewById<RecyclerView>(R.id.conversationShortcutList)
        // The official account's shortcut appears asynchronously and is the first entry.
        assertTrue(ImTestSupport.idleUntil { shortcuts.childCount > 0 })
        shortcuts.getChildAt(0).performClick()
        // Robolectric only records the started intent, so the chat is built from it by hand.
        val chat = Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // The card is shown once the guild name appears among the chat's texts.
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("Moonlight Guild") })

        messages.findViewById<View>(R.id.btnInviteReject).performClick()
        assertTrue(ImTestSupport.idleUntil {
            // The rejection must reach the acceptInvite path too, with the invite id 5001 in its
            // body.
            StandInBackend.records().any { it.path == "/streamer/v1/acceptInvite" && it.body.contains("5001") }
        })
    }
}
