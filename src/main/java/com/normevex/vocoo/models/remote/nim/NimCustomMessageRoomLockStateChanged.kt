/*
 * Wraps optional room lock state change data, null by default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRoomLockStateChanged(
    val room_lock_state_changed: RoomLockStateChangedData? = null,
)
