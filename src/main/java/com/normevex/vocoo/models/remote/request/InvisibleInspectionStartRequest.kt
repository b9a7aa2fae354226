/*
 * Request payload with optional rid, numeric reason and text remark, each null by default.
 */
package com.normevex.vocoo.models.remote.request

data class InvisibleInspectionStartRequest(
    val rid: String? = null,
    val reason: Int? = null,
    val remark: String? = null,
)
