package com.normevex.vocoo.models.remote.response.task

/**
 * 领奖明细。
 */
data class TaskClaimResponse(
    /** 领取到的 Tier 列表；可能为 null */
    val rewards: List<TaskClaimTier>? = null,
)
