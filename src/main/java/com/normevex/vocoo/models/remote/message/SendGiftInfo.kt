/*
 * Holds a gift count, the sender and receiver uids, and optional gift details that default to
 * null.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseGift

data class SendGiftInfo(
    val num: Int,
    val receiver_uid: Long,
    val sender_uid: Long,
    val gift_info: ResponseGift? = null
)
