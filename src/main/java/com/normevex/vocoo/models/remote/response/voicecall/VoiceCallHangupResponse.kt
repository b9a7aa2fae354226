package com.normevex.vocoo.models.remote.response.voicecall

/**
 * 挂断响应数据模型。
 */
data class VoiceCallHangupResponse(
    val duration_seconds: Int? = null
)
