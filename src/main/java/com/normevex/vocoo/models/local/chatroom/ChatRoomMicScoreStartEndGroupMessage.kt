/*
 * Renders a notice that a user started or ended scoring. scoreStart selects the start or end
 * format string, and the nickname is inserted into it on each read.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 评分开始/结束通知
 */
class ChatRoomMicScoreStartEndGroupMessage(
    private val userNick: String,
    private val scoreStart: Boolean
) : BaseChatRoomMessage(13) {
    override val displayContent: CharSequence
        get() = if (scoreStart)
            ResourceHelper.getFormattedString(StringIds.micScoreStartWithNick, userNick)
        else ResourceHelper.getFormattedString(StringIds.micScoreEndWithNick, userNick)
}
