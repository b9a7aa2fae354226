package com.normevex.vocoo.models.remote.request.voicecall

/**
 * Rtc 就绪请求
 */
data class VoiceCallRtcReadyRequest(
    val uid: String? = null,
    val call_id: String? = null,
)
