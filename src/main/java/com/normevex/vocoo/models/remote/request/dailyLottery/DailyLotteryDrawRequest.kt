/*
 * Request body naming the week and weekday of a lottery draw; both are optional.
 */
package com.normevex.vocoo.models.remote.request.dailyLottery

data class DailyLotteryDrawRequest(
    val week_no: Int? = null,
    val weekday: Int? = null,
)
