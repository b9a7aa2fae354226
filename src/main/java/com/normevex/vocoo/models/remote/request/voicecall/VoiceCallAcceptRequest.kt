package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 接听语音通话
 */
data class VoiceCallAcceptRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
