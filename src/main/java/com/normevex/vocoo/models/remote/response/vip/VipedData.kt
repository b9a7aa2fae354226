/*
 * Non-null VIP entry; VipedResponse uses it for both active and frozen VIPs.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipedData(
    val uid: Int,
    val level: Int,
    val name: String,
    val icon_url: String,
    val expired_time: Long
)
