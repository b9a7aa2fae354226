/*
 * One user's ranking entry: nullable uid, score and rank, plus an optional profile read from
 * user_profile.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class ResponseFamilyRank(
    val uid: Long? = 0,
    val score: Long? = 0,
    val rank: Long? = 0,
    @SerializedName("user_profile") val userProfile: ResponseUserInfo? = null
)
