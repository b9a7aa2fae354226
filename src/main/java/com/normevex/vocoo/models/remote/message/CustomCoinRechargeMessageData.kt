/*
 * Wraps a nullable PayRechargeCoinSeller with no default, so construction must supply it.
 */
package com.normevex.vocoo.models.remote.message

data class CustomCoinRechargeMessageData(
    val pay_recharge_coin_via_seller: PayRechargeCoinSeller?,
)
