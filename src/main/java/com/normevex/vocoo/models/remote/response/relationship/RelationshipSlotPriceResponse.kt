/*
 * Holds a price quote for buying relationship slots, which Gson reads from camelCase or snake_case
 * keys; all values stay nullable, unparsed strings.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

data class RelationshipSlotPriceResponse(
    val quantity: String? = null,
    @SerializedName(value = "unitPrice", alternate = ["unit_price"])
    val unitPrice: String? = null,
    @SerializedName(value = "totalPrice", alternate = ["total_price"])
    val totalPrice: String? = null,
    @SerializedName(value = "accountType", alternate = ["account_type"])
    val accountType: String? = null,
)
