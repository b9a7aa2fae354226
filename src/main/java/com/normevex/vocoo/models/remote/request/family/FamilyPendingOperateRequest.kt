/*
 * Request that acts on one pending item of a family; biz and action are sent as plain integers.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class FamilyPendingOperateRequest(
    @SerializedName("family_id") val familyId: Long,
    @SerializedName("pending_id") val pendingId: Long,
    val biz: Int,
    val action: Int,
    @SerializedName("reject_reason") val rejectReason: String
)
