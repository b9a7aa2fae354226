package com.normevex.vocoo.models.remote.response

/**
 * Start combo response data
 */
data class ResponseStartComboData(
    val combo_id: Long,
    val gold_coin_balance: GoldCoinBalance,
    val one_combo_cost_amount: String
)
