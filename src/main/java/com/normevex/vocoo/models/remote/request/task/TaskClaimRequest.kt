package com.normevex.vocoo.models.remote.request.task

/**
 * 领取任务奖励
 */
data class TaskClaimRequest(
    /** 任务代码 */
    val task_code: String,
)
