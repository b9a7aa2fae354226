/*
 * Month sum with a nullable list of date groups, defaulting to empty.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class RechargeSumMonthResponse(
    val sum: String? = "",
    val daily_sum: List<RechargeSumMonthGroupResponse>? = emptyList()
)
