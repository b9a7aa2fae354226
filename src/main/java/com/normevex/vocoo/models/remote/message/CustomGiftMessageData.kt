/*
 * Wraps a nullable SendGift payload with no default value, so it must be passed.
 */
package com.normevex.vocoo.models.remote.message

data class CustomGiftMessageData(
    val send_gift: SendGift?,
)
