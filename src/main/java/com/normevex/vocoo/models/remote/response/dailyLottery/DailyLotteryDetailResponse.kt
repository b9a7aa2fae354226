/*
 * Carries daily lottery state for one date, with its slots and calendar days.
 */
package com.normevex.vocoo.models.remote.response.dailyLottery

/**
 * Every field defaults to null, including both lists.
 */
data class DailyLotteryDetailResponse(
    val visible: Boolean? = null,
    val should_auto_popup: Boolean? = null,
    val lottery_date: String? = null,
    val week_no: Int? = null,
    val weekday: Int? = null,
    val drawn: Boolean? = null,
    val drawn_slot_id: Int? = null,
    val slots: List<DailyLotterySlot>? = null,
    val calendar_days: List<DailyLotteryCalendarDay>? = null,
)
