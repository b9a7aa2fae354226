/*
 * Sends an id and a premium string, and neither may be null.
 */
package com.normevex.vocoo.models.remote.request.bag

data class CheckPremiumRuleRequest(
    val id: String,
    val premium: String
)
