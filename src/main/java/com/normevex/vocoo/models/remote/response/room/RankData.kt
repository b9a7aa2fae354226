/*
 * Pairs a ranked user's info with a score; either may be null.
 */
package com.normevex.vocoo.models.remote.response.room

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class RankData(
    val user_info: ResponseUserInfo?,
    val score: Long?
)
