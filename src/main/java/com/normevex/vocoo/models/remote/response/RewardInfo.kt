/*
 * Holds a reward's validity period; name and icon may be null.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class RewardInfo(
    val valid_duration: String, // 奖励有效期
    val name: String?, // 奖励名称
    val icon: String? // 奖励图标
) : Serializable
