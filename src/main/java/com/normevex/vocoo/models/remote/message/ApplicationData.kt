/*
 * Holds one application record: ids, gid and ori_gid, type and status codes, and Long timestamps.
 */
package com.normevex.vocoo.models.remote.message

data class ApplicationData(
    val applicant_id: Long,
    val id: Int,
    val created_time: Long,
    val expired_time: Long,
    val gid: Int,
    val ori_gid: Int,
    val type: Int,
    val status: Int,
    val updated_time: Long,
)
