package com.normevex.vocoo.models.remote.response.luckBag

import com.google.gson.annotations.JsonAdapter

/**
 * 后端返回的可能是裸数组，也可能是 { "tiers": [...] }。
 */
@JsonAdapter(LuckBagTierResponseJsonAdapter::class)
data class LuckBagTierResponse(
    val tiers: List<LuckBagTierRemote>? = null,
)
