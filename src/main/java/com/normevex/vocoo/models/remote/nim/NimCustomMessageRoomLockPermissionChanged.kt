/*
 * Wraps optional room lock permission change data, null by default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRoomLockPermissionChanged(
    val room_lock_permission_changed: RoomLockPermissionChangedData? = null,
)
