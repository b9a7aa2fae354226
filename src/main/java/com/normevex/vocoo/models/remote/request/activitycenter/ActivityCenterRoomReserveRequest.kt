/*
 * Pairs an activity ID with an action code, and both default to null.
 */
package com.normevex.vocoo.models.remote.request.activitycenter

data class ActivityCenterRoomReserveRequest(
    val activity_id: Long? = null,
    val action: Int? = null
)
