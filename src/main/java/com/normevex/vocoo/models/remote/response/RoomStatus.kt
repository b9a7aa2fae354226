package com.normevex.vocoo.models.remote.response

/**
 * Room status: the room id, whether the user is in the room and whether it is the user's own room.
 */
data class RoomStatus(val room_id: String? = null, val in_room: Boolean? = false, val my_room: Boolean? = false)
