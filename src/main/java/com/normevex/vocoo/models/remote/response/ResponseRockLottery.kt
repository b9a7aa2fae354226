/*
 * Win flag with optional reward; being Serializable, a non-null RockReward must serialize too.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class ResponseRockLottery (
    val is_win : Boolean,       //是否中奖
    val reward: RockReward?,    //奖励详情
): Serializable
