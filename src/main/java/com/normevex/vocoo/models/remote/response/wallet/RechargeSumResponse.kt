/*
 * Bills with their total sum and an optional Cursor; the other fields default to empty.
 */
package com.normevex.vocoo.models.remote.response.wallet

import com.normevex.vocoo.models.base.Cursor

data class RechargeSumResponse(
    val cursor: Cursor? = null,
    val list: List<BillResponse> = emptyList(),
    val sum: String = ""
)
