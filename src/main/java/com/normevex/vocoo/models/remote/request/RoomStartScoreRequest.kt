/*
 * Room id, mode and end time are all required and non-null, since none has a default.
 */
package com.normevex.vocoo.models.remote.request

data class RoomStartScoreRequest(
    val rid: Long,
    /** 计时模式 */
    val mode: Int,

    /** 计时结束时间 */
    val timer_end_time: Long
)
