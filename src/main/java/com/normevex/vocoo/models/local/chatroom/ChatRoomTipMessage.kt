/*
 * Displays the tip string passed to the constructor, unchanged.
 */
package com.normevex.vocoo.models.local.chatroom

/**
 * 普通提醒消息
 */
class ChatRoomTipMessage(private val tipStr: String) :
    BaseChatRoomMessage(1) {
    override val displayContent: CharSequence
        get() = tipStr
}
