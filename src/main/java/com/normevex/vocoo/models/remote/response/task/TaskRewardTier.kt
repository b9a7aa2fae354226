/*
 * Holds one reward tier of a task, with its target, rewards and claim flags, all optional.
 */
package com.normevex.vocoo.models.remote.response.task

data class TaskRewardTier(
    val tier_id: Long? = null,
    val tier_no: Int? = null,
    val target_value: Long? = null,
    val target_display: String? = null,
    val rewards: List<TaskRewardInfo>? = null,
    val claimable: Boolean? = null,
    val claimed: Boolean? = null,
)
