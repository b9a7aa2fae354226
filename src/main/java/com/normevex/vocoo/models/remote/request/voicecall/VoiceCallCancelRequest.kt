package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 取消语音通话
 */
data class VoiceCallCancelRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
