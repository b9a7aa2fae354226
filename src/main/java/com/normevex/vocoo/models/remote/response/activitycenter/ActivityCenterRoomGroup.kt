/*
 * Groups activity center room entries under a date string; both fields are nullable and null by
 * default.
 */
package com.normevex.vocoo.models.remote.response.activitycenter

data class ActivityCenterRoomGroup(
    val date: String? = null,
    val list: List<ActivityCenterRoomInfo>? = null
)
