/*
 * Holds a voice call balance warning: balance as text, price_per_minute as Int, plus message and
 * timestamp, all null by default.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

data class NimVoiceCallBalanceWarningData(
    val call_id: String? = null,
    val balance: String? = null,
    val price_per_minute: Int? = null,
    val message: String? = null,
    val timestamp: Long? = null
)
