/*
 * Describes one VIP level with its theme, products, decorations and privilege strings; every field
 * is nullable.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipConfig(
    val level: Int?,
    val name: String?,
    val icon_url: String?,
    val theme: VipTheme?,
    val products: List<VipProduct>?,
    val decorate: List<VipDecorate>?,
    val privileges: List<String>?
)
