/*
 * Gson reads slot counts, a pending count and a hasCp flag, and each field accepts both camelCase
 * and snake_case keys.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * Nothing here ties occupiedSlots to totalSlots or maxExtraSlots, and any of them may be null when
 * its key is absent.
 */
data class RelationshipOverviewResponse(
    @SerializedName("occupiedSlots", alternate = ["occupied_slots"])
    val occupiedSlots: Int? = null,
    @SerializedName("totalSlots", alternate = ["total_slots"])
    val totalSlots: Int? = null,
    @SerializedName("maxExtraSlots", alternate = ["max_extra_slots"])
    val maxExtraSlots: Int? = null,
    @SerializedName("pendingCount", alternate = ["pending_count"])
    val pendingCount: Int? = null,
    @SerializedName("hasCp", alternate = ["has_cp"])
    val hasCp: Boolean? = null
)
