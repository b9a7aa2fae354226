/*
 * Gson model of one family member, with role kept as raw text that resolveRole maps to a
 * FamilyRole.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class ResponseFamilyMember(
    val uid: Long = 0,
    val role: String? = null,
    val active: Boolean = false,
    @SerializedName("created_at")
    val createdAt: Long = 0,
    @SerializedName("user_profile")
    val userProfile: ResponseUserInfo? = null,
) {
    // 服务端可能返回数字或带描述文本，统一解析成 FamilyRole。
    fun resolveRole(): FamilyRole {
        val raw = role?.trim().orEmpty()
        // Only the text before the first space is tried as a number, so " 2 Leader" trims to "2
        // Leader" and yields fromValue(2).
        val num = raw.substringBefore(" ").toIntOrNull()
        if (num != null) return FamilyRole.fromValue(num)
        return when {
            // Checked before LEADER because "vice_leader" also contains LEADER. Null, empty or
            // unmatched text falls through to UNKNOWN.
            raw.contains("VICE_LEADER", ignoreCase = true) -> FamilyRole.VICE_LEADER
            raw.contains("LEADER", ignoreCase = true) -> FamilyRole.LEADER
            raw.contains("MEMBER", ignoreCase = true) -> FamilyRole.MEMBER
            else -> FamilyRole.UNKNOWN
        }
    }
}
