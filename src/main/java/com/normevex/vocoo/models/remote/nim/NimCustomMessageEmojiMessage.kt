/*
 * Holds an emoji message's payload; every field is nullable, and emoji_id defaults to 0 while the
 * others default to null.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class NimCustomMessageEmojiMessage(
    val emoji_id: Int?= 0,
    val icon: String? = null,
    val user: ResponseRoomUser? = null,
    val random_emoji: RandomEmojiData? = null,
    val animation: String? = null,
    val prop_type: Int? = null
)
