/*
 * Unread community interaction counts, split into likes and comments, plus a type code, all zero
 * by default.
 */
package com.normevex.vocoo.models.remote.nim

data class CommunityInteractionNotify(
    val type: Int = 0,
    val unread_total: Int = 0,
    val unread_like: Int = 0,
    val unread_comment: Int = 0
)
