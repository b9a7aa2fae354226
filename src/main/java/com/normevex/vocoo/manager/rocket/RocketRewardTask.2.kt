package com.normevex.vocoo.manager.rocket

import com.normevex.vocoo.models.remote.nim.RockAnimData

/**
 * Data class, so two tasks with the same rocketType and equal animData compare equal and hash
 * alike.
 */
data class RocketRewardTask(
    val rocketType: Int,
    val animData: RockAnimData
)
