/*
 * Gson turns a JSON user entry into this model, and three of its fields also accept snake_case
 * keys as alternate names.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its field null, so callers must handle null in every field,
 * including invitable.
 */
data class RelationshipInvitableUserResponse(
    val uid: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    @SerializedName("relationType", alternate = ["relation_type"])
    val relationType: String? = null,
    val invitable: Boolean? = null,
    @SerializedName("disabledReason", alternate = ["disabled_reason"])
    val disabledReason: String? = null,
    @SerializedName("earnedAt", alternate = ["earned_at"])
    val earnedAt: String? = null
)
