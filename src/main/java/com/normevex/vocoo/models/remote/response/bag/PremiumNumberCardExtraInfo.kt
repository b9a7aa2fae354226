/*
 * Pairs an optional duration string with a nested PremiumRule; both default to null.
 */
package com.normevex.vocoo.models.remote.response.bag

data class PremiumNumberCardExtraInfo(
    val valid_duration: String? = null,
    val premium_rule: PremiumRule? = null
)
