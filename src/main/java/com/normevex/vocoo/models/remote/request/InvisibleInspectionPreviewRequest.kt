/*
 * Request payload holding one optional rid, which stays null unless given.
 */
package com.normevex.vocoo.models.remote.request

data class InvisibleInspectionPreviewRequest(
    val rid: String? = null,
)
