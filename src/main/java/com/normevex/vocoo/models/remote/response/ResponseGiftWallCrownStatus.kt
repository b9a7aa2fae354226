/*
 * Describes one gift's crown standing for a viewer: the current holder, counts, availability and
 * balance.
 */
package com.normevex.vocoo.models.remote.response

/**
 * Counts, price and balance arrive as strings rather than numbers, so numeric use needs parsing,
 * and every field defaults to null.
 */
data class ResponseGiftWallCrownStatus(
    val gift_id: Int? = null,
    val gift_name: Map<String, String>? = null,
    val gift_icon: String? = null,
    val unit_price: String? = null,
    val current_crown_uid: String? = null,
    val current_crown_avatar: String? = null,
    val current_crown_count: String? = null,
    val viewer_sent_count: String? = null,
    val need_count: String? = null,
    val is_current_crown: Boolean? = null,
    val is_available: Boolean? = null,
    val unavailable_reason: Int? = null,
    val balance: String? = null,
    val snapshot_version: String? = null
)
