/*
 * Gson model that pairs optional family info with summon_remaining and summon_used counts, both
 * zero when absent.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

data class ResponseUserFamily(
    val family: ResponseFamilyInfo? = null,
    @SerializedName("summon_remaining") val summonRemaining: Int = 0,
    @SerializedName("summon_used") val summonUsed: Int = 0
)
