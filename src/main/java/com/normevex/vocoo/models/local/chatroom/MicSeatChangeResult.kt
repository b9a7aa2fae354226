package com.normevex.vocoo.models.local.chatroom

/**
 * 麦位变化结果封装
 */
data class MicSeatChangeResult(
    val changeEvents: List<MicSeatChangeEvent> = emptyList(),
    val speakingStates: Map<Int, Boolean> = emptyMap(),
    val emojiState: Map<Int, ChatRoomEmojiMessage> = emptyMap()
)
