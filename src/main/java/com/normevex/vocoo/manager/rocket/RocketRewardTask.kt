package com.normevex.vocoo.manager.rocket

import com.normevex.vocoo.models.remote.nim.RockAnimData

/**
 * 抽奖结果弹窗任务数据类
 * Data class, so two tasks with the same rocketType and equal animData compare equal and hash
 * alike.
 */
data class RocketRewardTask(
    val rocketType: Int,
    val animData: RockAnimData
)
