/*
 * Pairs optional send-gift info with a nullable score that has no default, so every construction
 * must pass it.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageGiftData(
    val room_send_gift_info: NimCustomMessageSendGiftInfo? = null,
    val score: String?
)
