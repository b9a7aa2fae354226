/*
 * Request payload holding one optional record_id, which stays null unless given.
 */
package com.normevex.vocoo.models.remote.request

data class InvisibleInspectionResumeRequest(
    val record_id: String? = null
)
