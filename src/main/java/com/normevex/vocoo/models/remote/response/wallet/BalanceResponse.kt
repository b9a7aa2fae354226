package com.normevex.vocoo.models.remote.response.wallet

/**
 * 账户余额信息
 */
data class BalanceResponse(
    val account_type: Int = 0,
    val balance: String = "",           // 余额
    val frozen_balance: String = "",     // 冻结余额
    val display_balance: String = ""    // 展示用余额
)
