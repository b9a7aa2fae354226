/*
 * Carries a DistributionReward with optional origin text; show_origin defaults to false, not null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomDistributionRewardMessageData(
    val distribution_reward: DistributionReward?,
    val origin: String? = null,
    val show_origin: Boolean? = false,
)
