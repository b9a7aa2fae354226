package com.normevex.vocoo.models.remote.response.dailyLottery

import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo

/**
 * 每日抽奖格子。
 */
data class DailyLotterySlot(
    val slot_id: Int? = null,
    val reward: TaskRewardInfo? = null
)
