/*
 * One pending entry with its timestamps and nullable template; biz and status default to 0 when
 * not passed.
 */
package com.normevex.vocoo.models.remote.response

data class PendingItem(
    val pending_id: String?,
    val biz: Int = 0,
    val status: Int = 0,
    val created_time: String?,
    val updated_time: String?,
    val expired_time: String?,
    val template: PendingTemplate?
)
