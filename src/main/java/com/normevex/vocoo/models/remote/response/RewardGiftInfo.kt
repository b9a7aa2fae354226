/*
 * Holds a gift reward's validity period, with name and icon possibly null.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class RewardGiftInfo(
    val valid_duration: String, // 奖励有效期
    val name: String?, // 礼物名称
    val icon: String? // 礼物图标
) : Serializable
