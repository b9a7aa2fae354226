/*
 * Result of a gift wall send; every field is nullable, defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class ProfileGiftWallSendResult(
    val order_id: String? = null,
    val num: Int? = null,
    val total_price: String? = null,
    val crown: ResponseGiftWallCrownStatus? = null,
)
