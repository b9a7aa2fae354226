/*
 * Holds one invite record: its ids, a status, three Long time fields and share_revenue kept as a
 * String, all non-null.
 */
package com.normevex.vocoo.models.remote.message

data class InviteData(
    val created_time: Long,
    val gid: Int,
    val id: Int,
    val inviter_id: Long,
    val status: Int,
    val target_id: Long,
    val updated_time: Long,
    val expired_time: Long,
    val share_revenue: String
)
