/*
 * Holds the result of starting an inspection: the record id, the room type and the room join data.
 */
package com.normevex.vocoo.models.remote.response

data class InvisibleInspectionStart(
    val record_id: String? = null,
    val room_type: Int? = null,
    val join_room_data: ResponseRoomJoin? = null
)
