/*
 * Immutable holder for one purchasable VIP product; every field may be null.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipProduct(
    val id: String?,
    val vip_level: Int?,
    val name: String?,
    val price: String?,
    val duration: String?
)
