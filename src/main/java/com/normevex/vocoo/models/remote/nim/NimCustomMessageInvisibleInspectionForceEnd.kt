/*
 * Wraps an optional InvisibleInspectionForceEndData under invisible_inspection_force_end, which is
 * null by default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageInvisibleInspectionForceEnd(
    val invisible_inspection_force_end: InvisibleInspectionForceEndData? = null
)
