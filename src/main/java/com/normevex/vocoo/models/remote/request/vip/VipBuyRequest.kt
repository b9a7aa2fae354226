package com.normevex.vocoo.models.remote.request.vip

/**
 * 购买会员
 */
data class VipBuyRequest(
    val vip_product_id: String,
)
