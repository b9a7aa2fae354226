/*
 * Bundles gift tabs, jackpot state and backpack, each defaulting to null, with a required coin
 * balance.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseGiftData(
    val gift_list: List<ResponseGiftList>?=null,
    val gold_coin_balance: GoldCoinBalance,
    val lucky_jackpot_state: LuckyJackpotState?=null,
    val backpack: List<BackPack>?=null
)
