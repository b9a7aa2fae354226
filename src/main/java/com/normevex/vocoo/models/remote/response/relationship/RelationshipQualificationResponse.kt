/*
 * Describes one qualification tied to a peer, with every field held as a nullable string.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each annotated field from its camelCase key or its snake_case alternate.
 */
data class RelationshipQualificationResponse(
    val id: String? = null,
    @SerializedName("peerUid", alternate = ["peer_uid"])
    val peerUid: String? = null,
    @SerializedName("relationType", alternate = ["relation_type"])
    val relationType: String? = null,
    @SerializedName("giftValue", alternate = ["gift_value"])
    val giftValue: String? = null,
    @SerializedName("earnedAt", alternate = ["earned_at"])
    val earnedAt: String? = null,
)
