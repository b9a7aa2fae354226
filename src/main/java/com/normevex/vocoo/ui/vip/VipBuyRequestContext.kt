package com.normevex.vocoo.ui.vip

/** What a VIP purchase asked for: product, level name and number, price as shown and the amount charged ("0" when unknown). */
data class VipBuyRequestContext(
    val productId: String,
    val vipName: String,
    val vipLevel: Int?,
    val priceText: String?,
    val priceAmount: String,
) {
    /** The total cost reported to analytics. */
    fun readTotalCost(): String = priceAmount
}
