/*
 * Holds gold coin balance amounts, kept as strings, with an integer account type.
 */
package com.normevex.vocoo.models.remote.response

data class GoldCoinBalance(
    val account_type: Int,
    val balance: String,
    val frozen_balance: String,
    val display_balance: String
)
