/*
 * Request wrapping a single required integer display value, with no default value.
 */
package com.normevex.vocoo.models.remote.request

data class GiftListRequest(
    val display:Int
)
