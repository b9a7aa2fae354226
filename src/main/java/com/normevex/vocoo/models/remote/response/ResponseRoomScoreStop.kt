/*
 * Wraps a nullable ScoreEndResult under end_room_mic_score.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRoomScoreStop (
    var end_room_mic_score: ScoreEndResult? = null
)
