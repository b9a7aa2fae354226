/*
 * Reports whether inspection is permitted and enabled, plus the ids of any active record and room.
 */
package com.normevex.vocoo.models.remote.response

data class InvisibleInspectionStatus(
    val has_permission: Boolean? = null,
    val mode_enabled: Boolean? = null,
    val active_record_id: String? = null,
    val active_rid: String? = null
)
