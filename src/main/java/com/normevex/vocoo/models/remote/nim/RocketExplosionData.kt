package com.normevex.vocoo.models.remote.nim

/**
 * 火箭爆炸消息数据
 */
data class RocketExplosionData(
    val rid: Long = 0,
    val rocket_type: Int,
    val lottery_data: List<RockAnimData>?
)
