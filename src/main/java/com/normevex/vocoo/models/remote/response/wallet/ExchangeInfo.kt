/*
 * Pairs two integer account type codes with an exchange rate kept as text, all defaulted.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class ExchangeInfo(
    val account_type: Int = 0,
    val target_account_type: Int = 0,
    val exchange_rate: String = "",
)
