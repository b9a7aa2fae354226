/*
 * Top-level task list response; groups stays null when absent, not empty.
 */
package com.normevex.vocoo.models.remote.response.task

data class TaskListResponse(
    val groups: List<TaskGroup>? = null,
)
