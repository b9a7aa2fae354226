package com.normevex.vocoo.ui.vip

/** The outcome of a VIP purchase, with the request it answers. */
data class VipBuyResult(
    val success: Boolean,
    val vipName: String,
    val ctx: VipBuyRequestContext,
) {
    fun readRequest(): VipBuyRequestContext = ctx

    fun readVipName(): String = vipName
}
