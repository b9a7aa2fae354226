/*
 * Wraps one optional emoji message payload, which stays null unless supplied.
 */
package com.normevex.vocoo.models.remote.nim

data class RoomSpecialEmoji(
    val room_special_emoji: NimCustomMessageEmojiMessage? = null
)
