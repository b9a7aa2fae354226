package com.normevex.vocoo.models.remote.response

/**
 * Score update payload carrying the changed mic seat scores.
 */
data class RoomScoreUpdate(
    var mic_score_list: List<RoomMicScore>? = null
)
