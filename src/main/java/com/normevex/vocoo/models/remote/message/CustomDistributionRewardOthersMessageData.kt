/*
 * Same shape as CustomDistributionRewardMessageData, but the reward arrives under
 * receive_reward_from_others.
 */
package com.normevex.vocoo.models.remote.message

data class CustomDistributionRewardOthersMessageData(
    val receive_reward_from_others: DistributionReward?,
    val origin: String? = null,
    val show_origin: Boolean? = false,
)
