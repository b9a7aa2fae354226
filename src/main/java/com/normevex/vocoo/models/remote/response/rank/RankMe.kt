/*
 * Pairs a user and room with a score and rank held as strings, all defaulting to null.
 */
package com.normevex.vocoo.models.remote.response.rank

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class RankMe(
    val user: ResponseUserInfo? = null,
    val room: RankRoomInfo? = null,
    val score: String? = null,
    val rank: String? = null
)
