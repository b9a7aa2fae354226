/*
 * Closing details of an inspection record, with the duration held as a string, and every field
 * optional.
 */
package com.normevex.vocoo.models.remote.response

data class InvisibleInspectionEnd(
    val record_id: String? = null,
    val left_at: String? = null,
    val duration_seconds: String? = null,
    val end_reason: Int? = null
)
