/*
 * All four fields default to null, and rule_pattern_regex is stored as a plain string rather than
 * a compiled pattern.
 */
package com.normevex.vocoo.models.remote.response.bag

data class PremiumRule(
    val rule_id: Int? = null,
    val premium_prefix: String? = null,
    val rule_name: String? = null,
    val rule_pattern_regex: String? = null
)
