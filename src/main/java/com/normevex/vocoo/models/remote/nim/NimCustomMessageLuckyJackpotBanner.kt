package com.normevex.vocoo.models.remote.nim

/**
 * 幸运奖池横幅广播消息
 * */
data class NimCustomMessageLuckyJackpotBanner(
    val lucky_jackpot_banner: LuckyJackpotBannerData? = null
)
