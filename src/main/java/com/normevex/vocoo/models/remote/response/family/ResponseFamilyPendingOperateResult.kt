/*
 * Gson maps snake_case keys to a pending entry's id, status, buttons and update time; absent
 * fields become zero or empty.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

data class ResponseFamilyPendingOperateResult(
    @SerializedName("pending_id") val pendingId: Long = 0,
    val status: Int = 0,
    val buttons: List<ResponseFamilyPendingButton> = emptyList(),
    @SerializedName("updated_time") val updatedTime: Long = 0
)
