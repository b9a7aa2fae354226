/*
 * Describes one emoji tab; category and privilege_key have no defaults, so every constructor call
 * must pass them.
 */
package com.normevex.vocoo.models.remote.response.room.emoji

data class EmojiTypeData(
    val type: Int? = 0,
    val name: String? = "",
    val icon: String? = "",
    val category: Int?,
    val privilege_key: String?
)
