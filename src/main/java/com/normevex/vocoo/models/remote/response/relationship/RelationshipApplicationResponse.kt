/*
 * Describes one relationship application as Gson parses it. Every field except id and status
 * accepts both camelCase and snake_case keys through SerializedName alternates. All fields are
 * nullable, and ids, status and timestamps stay as strings, so callers must null-check and parse
 * them themselves.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

/**
 * peerGender also reads a plain gender key. If a payload holds several of its keys, Gson keeps the
 * value it reads last.
 */
data class RelationshipApplicationResponse(
    val id: String? = null,
    @SerializedName("applicantUid", alternate = ["applicant_uid"])
    val applicantUid: String? = null,
    @SerializedName("targetUid", alternate = ["target_uid"])
    val targetUid: String? = null,
    @SerializedName("relationType", alternate = ["relation_type"])
    val relationType: String? = null,
    @SerializedName("qualificationId", alternate = ["qualification_id"])
    val qualificationId: String? = null,
    val status: String? = null,
    @SerializedName("expiresAt", alternate = ["expires_at"])
    val expiresAt: String? = null,
    @SerializedName("createdAt", alternate = ["created_at"])
    val createdAt: String? = null,
    @SerializedName("peerNickname", alternate = ["peer_nickname"])
    val peerNickname: String? = null,
    @SerializedName("peerAvatar", alternate = ["peer_avatar"])
    val peerAvatar: String? = null,
    @SerializedName("peerGender", alternate = ["peer_gender", "gender"])
    val peerGender: Int? = null,
)
