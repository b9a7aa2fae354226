/*
 * Models one task entry from a remote task response, including its reward tiers as TaskRewardTier
 * values; every property defaults to null, so any field may be absent and readers must check it
 * before use.
 */
package com.normevex.vocoo.models.remote.response.task

data class TaskItem(
    val task_code: String? = null,
    val group_type: Int? = null,
    val display_type: Int? = null,
    val title: String? = null,
    val progress_value: Long? = null,
    val target_value: Long? = null,
    val button_state: Int? = null,
    val jump_target: String? = null,
    val reward_tiers: List<TaskRewardTier>? = null,
    val claimable_since: Long? = null,
    val disabled: Boolean? = null,
    val disabled_reason: Int? = null,
    val disabled_toast_title: String? = null,
    val disabled_toast_body: String? = null,
    val disabled_toast_button: String? = null,
)
