package com.normevex.vocoo.models.remote.request.room.rank

import com.normevex.vocoo.models.base.CursorRequest

/**
 * 房间榜单
 */
data class RankRequest(
    val rid: String,
    val cycle_type: Int,
    val cursor: CursorRequest,
)
