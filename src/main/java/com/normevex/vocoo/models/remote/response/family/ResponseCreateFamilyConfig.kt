/*
 * Holds the coin cost of creating a family, 0 when absent.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

data class ResponseCreateFamilyConfig(
    @SerializedName("create_cost_coin")
    val createCostCoin: Long = 0L
)
