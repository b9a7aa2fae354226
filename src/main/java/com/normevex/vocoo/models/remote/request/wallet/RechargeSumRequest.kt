/*
 * Requests a recharge sum for one type, starting from a fresh Cursor by default.
 */
package com.normevex.vocoo.models.remote.request.wallet

import com.normevex.vocoo.models.base.Cursor

data class RechargeSumRequest(
    val type : Int,
    val cursor : Cursor = Cursor(),
)
