package com.normevex.vocoo.models.remote.response.voicecall

/**
 * 心跳响应数据模型。
 */
data class VoiceCallHeartbeatResponse(
    val call_id: String? = null,
    val state: Int? = null,
    val duration: String? = null
)
