package com.normevex.vocoo.models.remote.response.task

/**
 * 任务分组。
 */
data class TaskGroup(
    val group_type: Int? = null,
    val title: String? = null,
    val title_visible: Boolean? = null,
    val list: List<TaskItem>? = null,
)
