/*
 * Describes one reward in a remote task response; every field defaults to null, so count, rank
 * bounds or display text may be absent.
 */
package com.normevex.vocoo.models.remote.response.task

data class TaskRewardInfo(
    val reward_type: Int? = null,
    val reward_sub_type: Int? = null,
    val reward_id: Long? = null,
    val count: Long? = null,
    val valid_duration: Long? = null,
    val name: String? = null,
    val icon: String? = null,
    val effects: String? = null,
    val min_rank: Long? = null,
    val max_rank: Long? = null,
)
