/*
 * Wraps one reward of the new-user gift popup, with every field nullable, and formats it as a
 * quantity label.
 */
package com.normevex.vocoo.models.remote.response.account

import app.check.ModeChecker
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.toDays
import java.io.Serializable

/**
 * **新手礼包领取后弹窗需要显示礼包“奖励”（通用）**
 */
data class NewUserGiftRewardInfo(
    val reward_type: Int? = null,
    val reward_sub_type: Int? = null,
    val reward_id: Long? = null,
    val count: Int? = null,
    val valid_duration: Long? = null, // 装备有效时长
    val name: String? = null, // 装备名称
    val icon: String? = null, // 装备图标地址
    val effects: String? = null,
    val min_rank: Int? = null,
    val max_rank: Int? = null
) : Serializable {
    /**
     * For example, count 3 on the checker path gives "x 3"; a null or zero count gives "--".
     */
    fun rewardDisplayText(): String {
        val cnt = count?.toLong() ?: 0L
        val type = reward_type ?: 0
        val subType = reward_sub_type ?: 0
        // When the checker accepts the type pair, valid_duration is ignored.
        return if (ModeChecker.INSTANCE.isValid(type, subType)) {
            if (cnt > 0L) "x $cnt" else "--"
        } else {
            // Otherwise a positive day value from toDays takes precedence over the count.
            val days = toDays((valid_duration)?.toString())
            if (days > 0) {
                "x ${String.format(getFormattedString(StringIds.validDays), days)}"
            } else if (cnt > 0L) {
                "x $cnt"
            } else {
                "--"
            }
        }
    }
}
