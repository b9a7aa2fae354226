/*
 * Wraps a single receipt string, which must be given and cannot be null.
 */
package com.normevex.vocoo.models.remote.request.wallet

data class GiapRechargeInfo(
    val receipt: String,
)
