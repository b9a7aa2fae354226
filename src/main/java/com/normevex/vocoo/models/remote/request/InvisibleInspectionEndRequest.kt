/*
 * Carries one optional record id string, null unless the caller sets it.
 */
package com.normevex.vocoo.models.remote.request

data class InvisibleInspectionEndRequest(
    val record_id: String? = null
)
