/*
 * Describes one relationship with a peer: its type, status, intimacy, bound days, start and
 * end-availability times, and today's growth.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * Number-like values such as intimacy, bound days and today's growth arrive as strings and must be
 * parsed before arithmetic; endAvailable is the only Boolean. Each annotated field maps from
 * either its camelCase key or its snake_case alternate, and a key missing from the JSON leaves
 * that property null.
 */
data class RelationshipResponse(
    val id: String? = null,
    @SerializedName("peerUid", alternate = ["peer_uid"])
    val peerUid: String? = null,
    @SerializedName("relationType", alternate = ["relation_type"])
    val relationType: String? = null,
    val status: String? = null,
    @SerializedName("intimacyValue", alternate = ["intimacy_value"])
    val intimacyValue: String? = null,
    @SerializedName("boundDays", alternate = ["bound_days"])
    val boundDays: String? = null,
    @SerializedName("establishedAt", alternate = ["established_at"])
    val establishedAt: String? = null,
    @SerializedName("todayGrowth", alternate = ["today_growth"])
    val todayGrowth: String? = null,
    @SerializedName("endAvailable", alternate = ["end_available"])
    val endAvailable: Boolean? = null,
    @SerializedName("endAvailableAt", alternate = ["end_available_at"])
    val endAvailableAt: String? = null,
)
