/*
 * Wraps a nullable RoomScoreUpdate under sync_room_mic_score.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRoomScoreUpdate (
    var sync_room_mic_score: RoomScoreUpdate? = null
)
