/*
 * Holds a voice call connection's call_id and timestamp, both defaulting to null.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

data class NimVoiceCallConnectedData(
    val call_id: String? = null,
    val timestamp: Long? = null
)
