package com.normevex.vocoo.models.remote.response

import java.io.Serializable

/**
 * 奖励项
 */
data class RockReward(
    var isOwnerReward: Boolean, // 是否为房主奖励
    val reward_type: Int, // 奖励类型
    val reward_id: Int, // 奖励 ID
    val valid_duration: String, // 有效期
    val count: Int, // 数量
    val name: String?, // 奖励名称
    val icon: String?, // 奖励图标
    val effects: String? // 动效地址
) : Serializable
