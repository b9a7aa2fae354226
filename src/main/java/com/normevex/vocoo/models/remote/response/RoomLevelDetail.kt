/*
 * Describes a room's level progress and, through benefits, the perks of each listed level;
 * experience amounts arrive as strings, not numbers.
 */
package com.normevex.vocoo.models.remote.response

data class RoomLevelDetail(
    val current_level: Int? = null,
    val current_level_icon: String? = null,
    val total_exp: String? = null,
    val target_exp: String? = null,
    val progress_bps: Int? = null,
    val next_level: Int? = null,
    val next_level_need_exp: String? = null,
    val is_max_level: Boolean? = null,
    val benefits: List<RoomLevelBenefit>? = null
)
