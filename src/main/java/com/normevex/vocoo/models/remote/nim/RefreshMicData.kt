/*
 * Gson maps the short JSON keys rd, ts and mn onto the readable property names.
 */
package com.normevex.vocoo.models.remote.nim

import com.google.gson.annotations.SerializedName

data class RefreshMicData(
    @SerializedName("rd")
    var rid: Long = 0L,
    @SerializedName("ts")
    var timestamp: Long = 0L,
    @SerializedName("mn")
    val mic_num_mode: Int?,
    @SerializedName("mic_list")
    val mic_info_list: List<RoomMicV2Data>?,
)
