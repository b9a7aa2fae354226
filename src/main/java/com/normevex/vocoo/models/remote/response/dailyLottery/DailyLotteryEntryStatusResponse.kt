package com.normevex.vocoo.models.remote.response.dailyLottery

/**
 * 每日抽奖入口状态：是否可见、是否自动弹出、今日是否已抽奖。
 */
data class DailyLotteryEntryStatusResponse(
    val lottery_entry_visible: Boolean? = null,
    val should_auto_popup: Boolean? = null,
    val lottery_drawn_today: Boolean? = null
)
