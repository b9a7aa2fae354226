package com.normevex.vocoo.models.remote.response

/**
 * Send gift response data
 */
data class ResponseSendGiftData(
    val gold_coin_balance: GoldCoinBalance,
    val profile_gift_wall_result: ProfileGiftWallSendResult? = null
)
