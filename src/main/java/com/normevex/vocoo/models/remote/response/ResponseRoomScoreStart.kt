/*
 * Wraps a nullable ResponseRoomScoreInfo under start_room_mic_score.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRoomScoreStart (
    var start_room_mic_score: ResponseRoomScoreInfo? = null
)
