/*
 * Bundles a family's info, a role as a raw integer, its tasks, rooms, and all-time and weekly
 * contribution rankings.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseRoomData

/**
 * Role defaults to FamilyRole.UNKNOWN's 0, so FamilyRole.fromValue maps a missing role to UNKNOWN.
 */
data class ResponseFamilyDetail(
    val family: ResponseFamilyInfo? = null,
    val role: Int = FamilyRole.UNKNOWN.value,
    @SerializedName("join_application_status")
    val joinApplicationStatus: String? = "",
    val tasks: List<ResponseFamilyTaskItem>? = null,
    val rooms: List<ResponseRoomData>? = null,
    @SerializedName("contribution_rank_list")
    val contributionAllRankList: List<ResponseFamilyRankItem>? = null,
    @SerializedName("weekly_contribution_rank_list")
    val contributionWeeklyRankList: List<ResponseFamilyRankItem>? = null

)
