/*
 * One recent jackpot winner entry, held in LuckyJackpotState's banner list.
 */
package com.normevex.vocoo.models.remote.response

data class LuckyJackpotWinnerBanner(
    val nickname: String? = null,
    val multiplier: String? = null,
    val reward_amount: String? = null,
)
