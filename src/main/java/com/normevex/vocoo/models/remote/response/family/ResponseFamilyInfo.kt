/*
 * Gson model of one family's profile, level scores, member counts, rank and role, mapped from
 * snake_case JSON keys.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an absent key leaves zero, empty text or false. Status and role
 * stay raw Ints that default to the values of FamilyStatus.UNKNOWN and FamilyRole.UNKNOWN.
 */
data class ResponseFamilyInfo(
    @SerializedName("family_id")
    val familyId: Long = 0,
    @SerializedName("leader_uid")
    val leaderUid: Long = 0,
    val name: String = "",
    val cover: String = "",
    @SerializedName("tag_text")
    val tagText: String = "",
    val introduction: String = "",
    @SerializedName("join_need_audit")
    val joinNeedAudit: Boolean = false,
    val status: Int = FamilyStatus.UNKNOWN.value,
    val level: Int = 0,
    @SerializedName("total_score")
    val totalScore: Long = 0,
    @SerializedName("current_level_min_score")
    val currentMineScore: Long = 0,
    @SerializedName("next_level_min_score")
    val nextMinScore: Long = 0,
    @SerializedName("member_count")
    val memberCount: Int = 0,
    @SerializedName("member_count_limit")
    val memberCountLimit: Int = 0,
    val rank: Int = 0,
    val role: Int = FamilyRole.UNKNOWN.value,
)
