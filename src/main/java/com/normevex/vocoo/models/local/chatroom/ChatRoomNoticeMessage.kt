/*
 * Displays the announcement text exactly as passed in, with no formatting or resource lookup.
 */
package com.normevex.vocoo.models.local.chatroom

/**
 * 系统公告消息
 */
class ChatRoomNoticeMessage(private val announcementMessage: String) :
    BaseChatRoomMessage(2) {
    override val displayContent: CharSequence
        get() = announcementMessage
}
