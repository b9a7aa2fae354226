package com.normevex.vocoo.manager.rocket

import com.normevex.vocoo.models.remote.nim.RockAnimData

/**
 * 抽奖结果弹窗任务数据类
 */
data class RocketRewardTask(
    val rocketType: Int,
    val animData: RockAnimData
)
