/*
 * Describes one emoji; every field is nullable and has a default of zero or an empty string.
 */
package com.normevex.vocoo.models.remote.response.room.emoji

data class EmojiData(
    val emoji_id: Int? = 0,
    val image: String? = "",
    val category: Int? = 0,
    val icon: String? = "",
    val prop_type: Int? = 0
)
