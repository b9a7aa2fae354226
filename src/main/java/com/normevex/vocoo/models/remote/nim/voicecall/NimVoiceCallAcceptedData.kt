/*
 * Holds an accepted voice call's call_id, room_id, token and timestamp, each defaulting to null.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

data class NimVoiceCallAcceptedData(
    val call_id: String? = null,
    val room_id: String? = null,
    val token: String? = null,
    val timestamp: Long? = null
)
