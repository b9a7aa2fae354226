/*
 * Describes the state at one numbered position (locked, muted, role, occupant uid and display
 * details), mapping compact JSON keys to readable property names through Gson's @SerializedName.
 */
package com.normevex.vocoo.models.remote.nim

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin, nickname and nickname_color have no defaults, so they must be passed
 * explicitly, even as null.
 */
data class RoomMicV2Data(
    @SerializedName("pos") val position: Int,
    @SerializedName("l") val locked: Boolean,
    @SerializedName("m") val muted: Boolean,
    @SerializedName("r") val role: Int,
    @SerializedName("u") val uid: Long,
    @SerializedName("cpid") val cpPeerId: Long? = null,
    @SerializedName("nn") val nickname: String?,
    @SerializedName("a") val avatar: String? = null,
    @SerializedName("afp") val avatar_frame: String? = null,
    @SerializedName("nc") val nickname_color: String?
)
