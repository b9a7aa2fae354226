package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 挂断语音通话
 */
data class VoiceCallHangupRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
