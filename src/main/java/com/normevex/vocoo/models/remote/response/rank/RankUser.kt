/*
 * One ranking entry with the same fields as RankMe, where score and rank are strings.
 */
package com.normevex.vocoo.models.remote.response.rank

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class RankUser(
    val user: ResponseUserInfo? = null,
    val room: RankRoomInfo? = null,
    val score: String? = null,
    val rank: String? = null
)
