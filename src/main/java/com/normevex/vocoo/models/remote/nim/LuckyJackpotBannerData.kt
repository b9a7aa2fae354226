package com.normevex.vocoo.models.remote.nim

/**
 * 幸运礼物中奖跑马灯 data。
 */
data class LuckyJackpotBannerData(
    val gift_icon: String? = null,
    val gift_id: Int? = null,
    val jackpot_balance: String? = null,
    val reward_amount: String? = null,
    val reward_multiplier: String? = null,
    val room_name: String? = null,
    val winner_nickname: String? = null,
)
