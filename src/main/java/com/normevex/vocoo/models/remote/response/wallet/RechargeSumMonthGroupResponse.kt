/*
 * One date's bills and their sum, plus a mutable collapsed flag defaulting to null.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class RechargeSumMonthGroupResponse(
    val date: String? = "",
    val sum: String? = "",
    val list: List<BillResponse>? = emptyList(),
    var collapsed:Boolean? = null
)
