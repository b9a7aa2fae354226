/*
 * Shows a fixed, localized scoring-started notice with no arguments, resolved again every time
 * displayContent is read.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 评分通知
 */
class ChatRoomMicScoreStartMessage() :
    BaseChatRoomMessage(9) {
    override val displayContent: CharSequence
        get() = ResourceHelper.getStr(StringIds.micScoreStart)
}
