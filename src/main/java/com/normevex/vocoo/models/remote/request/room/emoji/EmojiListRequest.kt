/*
 * Immutable data class holding a rid string and an integer category, with value-based equality.
 */
package com.normevex.vocoo.models.remote.request.room.emoji

data class EmojiListRequest(
    val rid: String,
    val category: Int,
)
