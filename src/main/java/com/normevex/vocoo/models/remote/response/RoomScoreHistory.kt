package com.normevex.vocoo.models.remote.response

/**
 * One score-history entry: the user, the score and the start time.
 */
data class RoomScoreHistory(
    var user_info: ResponseUserInfo? = null,
    var score: Int? = null,
    var start_time: Long? = null
)
