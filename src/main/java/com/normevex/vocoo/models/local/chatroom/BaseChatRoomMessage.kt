/*
 * Common base for chat-room public-screen messages: each instance records a type code from
 * ChatRoomMessageType and a creation time, which defaults to the wall-clock milliseconds at
 * construction, and each subclass supplies the text to show.
 */
package com.normevex.vocoo.models.local.chatroom

/**
 * 聊天室消息基类
 * @param messageType 房间消息类型
 */
abstract class BaseChatRoomMessage(val messageType: Int, val time: Long = System.currentTimeMillis()) {
    object ChatRoomMessageType {
        const val TYPE_SYSTEM = 0
        const val TYPE_TIPS = 1
        const val TYPE_ROOM_NOTICE = 2
        const val TYPE_ENTER_ROOM = 3
        const val TYPE_NIM = 4
        const val TYPE_GIFT = 5
        const val TYPE_CLEAR_MESSAGE = 6
        const val TYPE_KICK_USER = 7
        const val TYPE_EMOJI = 8
        const val TYPE_MIC_SCORE_START = 9
        const val TYPE_WELCOME_ROOM = 10
        const val TYPE_FOLLOW_ROOM_OWNER = 11
        const val TYPE_ROOM_FOLLOW = 12
        const val TYPE_MIC_SCORE_START_STOP_GROUP = 13
        const val TYPE_GIFT_COMBO = 14
        const val TYPE_GIFT_COMBO_LUCK = 15
        const val TYPE_GUIDE_SEND_GIFT = 16
        const val TYPE_ROOM_LOCK_STATE = 17
        const val TYPE_GIFT_COMBO_LUCK_JACKPOT = 18
    }

    /**
     * Subclasses here compute it in a getter, so each read builds it anew; the emoji message
     * returns null.
     */
    abstract val displayContent: CharSequence?
}
