package com.normevex.vocoo.models.remote.response.activitycenter

/**
 * 活动中心返回的最外层的Data
 */
data class ActivityCenterRoomListData (
    val groups: List<ActivityCenterRoomGroup>? = null
)
