/*
 * Wraps one required MessageRoomCloseData in the non-null close_room field.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageBanKickRoomClose(
    val close_room: MessageRoomCloseData,
)
