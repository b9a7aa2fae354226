/*
 * Supplies the fixed guide-to-send-gift tip as the row text, read from string resources on each
 * access, plus a callback interface for its click.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 公屏消息引导送礼
 */
class ChatRoomGuideSendGiftMessage : BaseChatRoomMessage(ChatRoomMessageType.TYPE_GUIDE_SEND_GIFT) {

    override val displayContent: CharSequence get() {
        return ResourceHelper.getStr(AppResources.StringIds.guideSendGiftTip)
    }

    interface OnRoomSendGiftClickListener {
        fun roomGuideSendGiftClick()
    }
}
