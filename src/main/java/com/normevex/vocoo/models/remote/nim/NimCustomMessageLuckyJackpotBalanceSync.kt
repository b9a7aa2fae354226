package com.normevex.vocoo.models.remote.nim

/**
* 幸运奖池余额同步消息
* */
data class NimCustomMessageLuckyJackpotBalanceSync(
val lucky_jackpot_balance_sync: LuckyJackpotBalanceSyncData? = null
)
