/*
 * Ranking entry with nullable uid, score and rank, an optional user_profile, and an Int role
 * defaulting to FamilyRole.UNKNOWN's value.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class ResponseFamilyRankItem(
    val uid: Long? = 0,
    val score: Long? = 0,
    val role: Int = FamilyRole.UNKNOWN.value,
    val rank: Long? = 0,
    @SerializedName("user_profile") val userProfile: ResponseUserInfo? = null
)
