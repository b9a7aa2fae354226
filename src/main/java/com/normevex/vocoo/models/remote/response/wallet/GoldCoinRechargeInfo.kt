/*
 * Wraps a list of products, which defaults to an empty list.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class GoldCoinRechargeInfo(
    val product_list: List<Product> = emptyList(),
)
