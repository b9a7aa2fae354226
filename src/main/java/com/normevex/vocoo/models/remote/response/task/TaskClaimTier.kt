/*
 * Holds one reward tier of a task: its target, its rewards, and its claim state.
 */
package com.normevex.vocoo.models.remote.response.task

/**
 * All fields are nullable and default to null, so callers must check each one.
 */
data class TaskClaimTier(
    val tier_id: Long? = null,
    val tier_no: Int? = null,
    /** 目标值 */
    val target_value: Long? = null,
    /** 目标展示文案 */
    val target_display: String? = null,
    /** 本 Tier 内奖励列表 */
    val rewards: List<TaskRewardInfo>? = null,
    val claimable: Boolean? = null,
    val claimed: Boolean? = null,
)
