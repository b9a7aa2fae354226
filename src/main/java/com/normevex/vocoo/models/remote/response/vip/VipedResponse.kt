/*
 * Optional active VIP plus an optional list of frozen VIPs; either may be null.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipedResponse(
    val active_vip: VipedData?,
    val frozen_vips: List<VipedData>?
)
