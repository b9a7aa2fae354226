/*
 * Requests bag items of one type, defaulting to type 0 and a new CursorRequest.
 */
package com.normevex.vocoo.models.remote.request.bag

import com.normevex.vocoo.models.base.CursorRequest

data class BagItemRequest(
    val type: Int = 0,
    val cursor: CursorRequest? = CursorRequest()
)
