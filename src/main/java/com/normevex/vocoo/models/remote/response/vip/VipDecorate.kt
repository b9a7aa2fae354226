/*
 * Describes a decoration tied to a VIP level and optionally a commodity; backticks let a field be
 * named val, a Kotlin keyword.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipDecorate(
    val id: String?,
    val vip_level: Int?,
    val name: String?,
    val key: String?,
    val `val`: String?,
    val img_url: String?,
    val desc: String?,
    val commodity: VipCommodity?
)
