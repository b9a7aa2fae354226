/*
 * Pairs a Cursor with a Filter, each defaulting to a new instance built with its own defaults.
 */
package com.normevex.vocoo.models.remote.request.wallet

import com.normevex.vocoo.models.base.Cursor

data class BillRequest(
    val cursor: Cursor = Cursor(),
    val filter: Filter = Filter(),
)
