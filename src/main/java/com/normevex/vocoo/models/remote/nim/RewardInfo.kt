package com.normevex.vocoo.models.remote.nim

/**
 * 奖励信息
 */
data class RewardInfo(
    val total_reward: String? = null,
    val reward_multiplier: String? = null,
    val room_name: String? = null,
    val reward_source: Int? = null,
    val jackpot_pool_after: String? = null,
    val jackpot_pool_before: String? = null,
    /** 奖池状态版本号 */
    val jackpot_state_version: Long? = null,
    /** 当前奖池等级 */
    val jackpot_level: Int? = null
)
