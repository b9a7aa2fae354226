package com.normevex.vocoo.models.remote.response.task

/**
 * 入口状态。
 *
 * - [task_red_dot]：入口红点是否展示。
 */
data class TaskEntryStatusResponse(
    val task_red_dot: Boolean? = null,
)
