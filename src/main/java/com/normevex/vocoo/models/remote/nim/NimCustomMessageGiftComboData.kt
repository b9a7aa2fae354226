/*
 * Wraps an optional NimCustomMessageSendGiftInfo under room_send_gift_info, which is null by
 * default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageGiftComboData(
    val room_send_gift_info: NimCustomMessageSendGiftInfo? = null
)
