/*
 * Pairs per-mic UserScoreResult list with room score info; both nullable.
 */
package com.normevex.vocoo.models.remote.response

data class ScoreEndResult(
    var mic_score_list : List<UserScoreResult>? = null,
    val room_mic_score_data : ResponseRoomScoreInfo? = null
)
