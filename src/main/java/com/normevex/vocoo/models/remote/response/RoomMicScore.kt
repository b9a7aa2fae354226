package com.normevex.vocoo.models.remote.response

/**
 * Score entry for one mic seat.
 */
data class RoomMicScore(
    var uid: Long? = null,
    var position: Int? = null,
    var score: Long? = null
)
