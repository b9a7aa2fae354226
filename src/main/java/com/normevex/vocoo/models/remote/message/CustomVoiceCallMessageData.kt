/*
 * Holds voice call message fields, all nullable strings defaulting to null, with duration kept as
 * text.
 */
package com.normevex.vocoo.models.remote.message

data class CustomVoiceCallMessageData(
    val call_id: String? = null,
    val result: String? = null,
    val duration: String? = null,
    val caller_text: String? = null,
    val callee_text: String? = null
)
