/*
 * Describes one gift on a gift wall: which gift it is, whether it was received, its price, its
 * tab, its crown holder and its availability.
 */
package com.normevex.vocoo.models.remote.response

/**
 * Every field is nullable and defaults to null, so a call with no arguments is valid;
 * received_count and unit_price are kept as strings.
 */
data class GiftWallItem(
    val gift_id: Int? = null,
    val name: String? = null,
    val icon: String? = null,
    val is_received: Boolean? = null,
    val received_count: String? = null,
    val unit_price: String? = null,
    val tab_id: Int? = null,
    val has_crown: Boolean? = null,
    val crown_uid: String? = null,
    val crown_avatar: String? = null,
    val is_available: Boolean? = null,
    val unavailable_reason: Int? = null
)
