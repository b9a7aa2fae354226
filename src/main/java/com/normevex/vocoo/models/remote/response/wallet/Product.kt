/*
 * Describes a product by id, price, currency, rates, description, optional tag and icon, with
 * price, currency and expirationDate mutable after construction and Serializable.
 */
package com.normevex.vocoo.models.remote.response.wallet

import java.io.Serializable

data class Product(
    val product_id: String = "",
    var price: String = "",
    var currency: String = "",
    val exchange: String = "",
    val vat_rate: String = "",
    val channel_rate: String = "",
    val desc: String = "",
    val tag: String? = null,
    val icon: String = "",

    var expirationDate: Long = 0L,
) : Serializable
