/*
 * Recharge order id and balance strings, with productId left settable after construction.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class RechargeResponse(
    val order_id: String = "",
    val balance: String = "",
    val frozen_balance: String = "",
    val display_balance: String = "",
    var productId: String = ""
)
