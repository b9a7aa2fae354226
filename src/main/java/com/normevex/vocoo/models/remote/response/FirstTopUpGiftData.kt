/*
 * First top-up gift offer: rewards, time window, prices and optional product; only product_id has
 * no default.
 */
package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.models.remote.response.wallet.Product
import java.io.Serializable

/**
 * Java serialization of this object also needs RewardInfo and Product to be Serializable.
 */
data class FirstTopUpGiftData(
    var list: List<RewardInfo>? = null,
    var start_time: Long? = 0,
    var end_time: Long? = 0,
    val product_id: String,
    var default_price: String? = null,
    var discount_price: String? = null,
    var product: Product? = null,
    var is_open: Boolean? = false,
    var active_time: Int? = 0
):Serializable
