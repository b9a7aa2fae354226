package com.normevex.vocoo.models.remote.response.luckBag

/**
 * 红包档位：金额、个数列表、多少秒后可抢。
 */
data class LuckBagTierRemote(
    val amount: Long? = null,
    val nums: List<Int>? = null,
    val grab_after_seconds: Long? = null
)
