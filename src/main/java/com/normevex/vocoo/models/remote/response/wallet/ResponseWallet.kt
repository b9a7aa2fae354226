/*
 * Holds one wallet response; balances are typed as strings, and every field has a default, so
 * absent values become empty strings, zero or null.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class ResponseWallet(
    val account_type: Int = 0,
    val balance: String = "",
    val frozen_balance: String = "",
    val display_balance: String = "",
    val icon: String = "",
    val text: String = "",
    val diamond_exchange_info: ExchangeInfo? = null,
    val url: String? = null,
    val salary_exchange_info: ExchangeInfo? = null,
    val gold_coin_recharge_info: GoldCoinRechargeInfo? = null,
    val h5_page_theme: H5PageTheme? = null
)
