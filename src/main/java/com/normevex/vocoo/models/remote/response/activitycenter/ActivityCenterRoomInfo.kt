/*
 * Holds one room entry of an activity-center response; every property is nullable and defaults to
 * null, so an instance can be built from any subset of fields.
 */
package com.normevex.vocoo.models.remote.response.activitycenter

/**
 * As a data class, equals, hashCode, toString and copy cover all nineteen constructor properties.
 */
data class ActivityCenterRoomInfo(
    val activity_id: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val start_time: Long? = null,
    val end_time: Long? = null,
    val banner_url: String? = null,
    val room_id: Long? = null,
    val room_name: String? = null,
    val reservation_num: Int? = null,
    val online_num: Int? = null,
    val show_reservation_num: Boolean? = null,
    val show_online_num: Boolean? = null,
    val status: Int? = null,
    val reserved: Boolean? = null,
    val labels: List<Int>? = null,
    val button: Int? = null,
    val jump_link: String? = null,
    val small_banner_url: String? = null,
    val room_cover_url: String? = null
)
