/*
 * Carries the result of a slot purchase as read by Gson; each field accepts its camelCase key or
 * the snake_case alternate, and missing keys leave null.
 */
package com.normevex.vocoo.models.remote.response.relationship

import com.google.gson.annotations.SerializedName

data class RelationshipSlotPurchaseResponse(
    @SerializedName(value = "purchaseId", alternate = ["purchase_id"])
    val purchaseId: String? = null,
    @SerializedName(value = "purchasedSlots", alternate = ["purchased_slots"])
    val purchasedSlots: String? = null,
    @SerializedName(value = "totalSlots", alternate = ["total_slots"])
    val totalSlots: String? = null,
)
