/*
 * Holds a user id, an integer account type and an amount kept as a string; every field is
 * required.
 */
package com.normevex.vocoo.models.remote.request.wallet

data class Currency(
    val uid: String,
    val account_type: Int,
    val amount: String,
)
