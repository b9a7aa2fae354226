/*
 * Pairs one tab's data with its gifts, which default to null, not an empty list.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseGiftList(
    val tab_data: TabData,
    val gifts: List<ResponseGift>?=null
)
