/*
 * Carries a remote lucky jackpot snapshot: level, amounts, display text and recent winner banners.
 */
package com.normevex.vocoo.models.remote.response

/**
 * Every field is nullable and defaults to null, and the amounts and progress arrive as strings.
 */
data class LuckyJackpotState(
    val big_area_id: Int? = null,
    val enabled: Boolean? = null,
    val current_level: Int? = null,
    val balance_amount: String? = null,
    val next_level_amount: String? = null,
    val level_progress: String? = null,
    val display_text: String? = null,
    val level_icon: String? = null,
    val state_version: String? = null,
    val recent_winner_banners: List<LuckyJackpotWinnerBanner>? = null,
)
