/*
 * Holds one room level's benefits, parsed from JSON by Gson; every field is nullable, so an absent
 * key leaves null.
 */
package com.normevex.vocoo.models.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Annotated names equal the property names, so mapping is unchanged.
 */
data class RoomLevelBenefit(
    val level: Int? = null,
    val threshold_exp: String? = null,
    val level_icon: String? = null,
    val owner_commission_bps: Int? = null,
    val admin_limit: Int? = null,
    val owner_medal_icon: String? = null,
    val room_rocket_icon: String? = null,
    @SerializedName("room_color")
    val room_color: RoomNameColorSpec? = null,
    @SerializedName("room_decorate_info")
    val room_decorate_info: RoomDecorateInfo? = null,
    val is_current: Boolean? = null,
    val unlocked: Boolean? = null
)
