/*
 * Every field is nullable and defaults to null, so any value not supplied stays null.
 */
package com.normevex.vocoo.models.remote.response.bag

data class LevelPremiumNumberCardExtraInfo(
    val valid_duration: String? = null,
    val level: Int? = null,
    val premium_prefix: String? = null,
    val premium_rule_name: List<String>? = null
)
