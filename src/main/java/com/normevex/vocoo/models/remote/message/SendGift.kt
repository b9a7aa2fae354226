/*
 * Wraps an optional SendGiftInfo that defaults to null when it is not supplied.
 */
package com.normevex.vocoo.models.remote.message

data class SendGift(
    val im_send_gift_info: SendGiftInfo? = null
)
