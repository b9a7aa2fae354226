/*
 * Wraps an optional room level-up signal, null by default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRoomLevelUp(
    val room_level_up: RoomLevelUpSignal? = null,
)
