/*
 * Describes one relationship with a peer user as read by Gson; the counts, day totals and
 * timestamps all arrive as nullable strings that callers must parse themselves.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * Gson fills a field from its primary key or any alternate, so relationType can also come from a
 * bare "type" key and relationName from "name"; if a payload holds several of these keys, the one
 * read last wins.
 */
data class RoomRelationshipItem(
    val id: String? = null,
    @SerializedName(value = "peerUid", alternate = ["peer_uid"])
    val peerUid: String? = null,
    @SerializedName(value = "peerNickname", alternate = ["peer_nickname"])
    val peerNickname: String? = null,
    @SerializedName(value = "peerAvatar", alternate = ["peer_avatar"])
    val peerAvatar: String? = null,
    @SerializedName(value = "relationType", alternate = ["relation_type", "relationshipType", "relationship_type", "type"])
    val relationType: String? = null,
    @SerializedName(value = "relationName", alternate = ["relation_name", "relationshipName", "relationship_name", "name"])
    val relationName: String? = null,
    val status: String? = null,
    @SerializedName(value = "intimacyValue", alternate = ["intimacy_value"])
    val intimacyValue: String? = null,
    @SerializedName(value = "boundDays", alternate = ["bound_days"])
    val boundDays: String? = null,
    @SerializedName(value = "establishedAt", alternate = ["established_at"])
    val establishedAt: String? = null,
    @SerializedName(value = "todayGrowth", alternate = ["today_growth"])
    val todayGrowth: String? = null,
)
