/*
 * Request carrying gid and num, plus a GiftSendRoom value that may be null.
 */
package com.normevex.vocoo.models.remote.request

data class ComboStartRequest(
    val gid: Int,
    val num: Int,
    val room_send_gift_info: GiftSendRoom?,
)
