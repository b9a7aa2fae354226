package com.normevex.vocoo.models.remote.nim

/**
 * 幸运奖池余额同步消息 data。
 */
data class LuckyJackpotBalanceSyncData(
    val big_area_id: Int? = null,
    val jackpot_balance: String? = null,
    val state_version: Long? = null,
)
