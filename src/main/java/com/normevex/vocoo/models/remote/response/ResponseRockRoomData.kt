package com.normevex.vocoo.models.remote.response

/**
 * 摇摇乐宝箱 返回
 */
data class ResponseRockRoomData(
    val box_type: Int,
    val data_list: List<RockRoomData>? = null,
    val next_open_time: Long,
)
