package com.normevex.vocoo.models.remote.request.voicecall

/**
 * 语音通话发起
 */
data class VoiceCallCallRequest(
    val uid: String? = null,
    val target_uid: String? = null,
    val source_page: Int? = null,
)
