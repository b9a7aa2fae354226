/*
 * Carries a recharge request; the GIAP and third-party recharge details are optional and default
 * to null.
 */
package com.normevex.vocoo.models.remote.request.wallet

data class RechargeRequest(
    val recharge_type: Int,
    val account_type: Int,
    val product_id: String,
    val giap_recharge_info: GiapRechargeInfo? = null,
    val third_party_recharge_info: Map<String, String>? = null
)
