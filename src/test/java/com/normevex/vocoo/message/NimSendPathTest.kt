package com.normevex.vocoo.message

import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.normevex.vocoo.Backend
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.nim.event.NimEventManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.os.Looper
import java.time.Duration

/** App.onCreate's SDK stage sets IM up; a message sent through NimManager reaches the app's observers and the conversation list. */
@RunWith(RobolectricTestRunner::class)
class NimSendPathTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Test
    fun sentMessageComesBackToObserversAndConversationList() {
        ImTestSupport.signIn()
        val received = ArrayList<V2NIMMessage>()
        NimEventManager.getInstance().messagesReceivedLiveData.observeForever { received.addAll(it.orEmpty()) }
        var sent: Any? = null
        var error: Throwable? = null
        // The startup stages run within 3 s of onCreate; none may fail. The send logs in to IM first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(emptyList<String>(), ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Execute task failed") })
        NimManager.getInstance().sendMessageByTargetUser(V2NIMMessageCreator.createTextMessage("hello"), "200009")
            .subscribe({ sent = it }, { error = it })
        assertTrue("sent: $error", ImTestSupport.idleUntil { sent != null || error != null } && error == null)
        assertEquals("hello", received.single().text)

        var conversations: List<String>? = null
        NimManager.getInstance().getConversationList2().subscribe { r ->
            conversations = r.conversationList.map { "${it.conversationId}:${it.lastMessage?.text}" }
        }
        ImTestSupport.idleUntil { conversations != null }
        assertEquals(listOf("100001|1|200009:hello"), conversations)
    }
}
