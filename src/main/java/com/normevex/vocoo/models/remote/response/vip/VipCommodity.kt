/*
 * Describes a commodity with a localized Name; every field is nullable.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipCommodity(
    val cid: Int?,
    val name: Name?,
    val image: String?,
    val type: Int?,
    val icon: String?,
    val desc: String?
)
