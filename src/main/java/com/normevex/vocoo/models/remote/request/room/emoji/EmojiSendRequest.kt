/*
 * Immutable data class pairing a rid string with an integer emoji_id, compared by value.
 */
package com.normevex.vocoo.models.remote.request.room.emoji

data class EmojiSendRequest(
    val rid: String,
    val emoji_id: Int,
)
