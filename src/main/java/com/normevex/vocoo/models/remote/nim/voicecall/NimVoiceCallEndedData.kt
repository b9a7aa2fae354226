/*
 * Holds call-ended details; every field is nullable and defaults to null.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

data class NimVoiceCallEndedData(
    val call_id: String? = null,
    val end_reason: String? = null,
    val duration_seconds: Int? = null,
    val timestamp: Long? = null
)
