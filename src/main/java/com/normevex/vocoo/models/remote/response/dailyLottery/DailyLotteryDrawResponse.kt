package com.normevex.vocoo.models.remote.response.dailyLottery

import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo

/**
 * 每日抽奖结果。
 */
data class DailyLotteryDrawResponse(
    val lottery_date: String? = null,
    val slot_id: Int? = null,
    val reward: TaskRewardInfo? = null,
    val already_drawn: Boolean? = null,
    val reward_issue_status: Int? = null
)
