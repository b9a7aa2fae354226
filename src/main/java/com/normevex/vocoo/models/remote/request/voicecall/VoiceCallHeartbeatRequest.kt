package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 语音通话心跳
 */
data class VoiceCallHeartbeatRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
