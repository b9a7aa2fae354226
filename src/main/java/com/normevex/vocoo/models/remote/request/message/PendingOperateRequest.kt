/*
 * Carries a pending_id, biz and action codes, and reason and ext strings; no field has a default,
 * so every one must be passed.
 */
package com.normevex.vocoo.models.remote.request.message

data class PendingOperateRequest(
    val pending_id: Any,
    val biz: Int,
    val action: Int,
    val reason: String,
    val ext: String,
)
