package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 拒接请求
 */
data class VoiceCallRejectRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
