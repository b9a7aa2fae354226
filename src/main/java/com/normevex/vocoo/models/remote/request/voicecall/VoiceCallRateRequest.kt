/*
 * Holds a user id, call id and integer rating, each nullable and null by default.
 */
package com.normevex.vocoo.models.remote.request.voicecall

data class VoiceCallRateRequest(
    val uid: String? = null,
    val call_id: String? = null,
    val rating: Int? = null,
)
