/*
 * Describes one day of the daily lottery calendar, pairing its draw flags with a reward summary.
 */
package com.normevex.vocoo.models.remote.response.dailyLottery

import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo

/**
 * Every field defaults to null.
 */
data class DailyLotteryCalendarDay(
    val date: String? = null,
    val weekday: Int? = null,
    val is_today: Boolean? = null,
    val drawn: Boolean? = null,
    val drawable: Boolean? = null,
    val reward_summary: TaskRewardInfo? = null,
)
