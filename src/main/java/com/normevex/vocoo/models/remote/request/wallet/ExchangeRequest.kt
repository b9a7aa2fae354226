/*
 * Pairs a source Currency with a target Currency; both must be given, since neither has a default.
 */
package com.normevex.vocoo.models.remote.request.wallet

data class ExchangeRequest(
    val source: Currency,
    val target: Currency,
)
