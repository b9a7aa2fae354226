package com.normevex.vocoo.ui.message

import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.nim.attachment.conversationText

/** The one-line preview of a replied-to message: "sender: summary" (summary alone when the sender is unknown). */
object MessageSummary {

    fun summarize(message: V2NIMMessage, senderInfo: ResponseUserInfo?): String {
        val summary = message.conversationText()
        val nickname = senderInfo?.user_base_info?.nickname
        return if (nickname.isNullOrBlank()) summary else "$nickname: $summary"
    }
}
