/*
 * Gift wall response holding counts, tabs and items, each defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseGiftWallCollection(
    val received_count: Int? = null,
    val total_count: Int? = null,
    val tabs: List<GiftWallTab>? = null,
    val items: List<GiftWallItem>? = null
)
