package com.normevex.vocoo.models.remote.response.voicecall

/**
 * 呼叫响应数据模型。
 * 全部字段可空。
 */
data class VoiceCallCallResponse(
    val call_id: String? = null,
    val zego_token: String? = null,
    val room_id: String? = null,
    val price_per_minute: Int? = null
)
