/*
 * Wraps an optional room decorate save signal, null by default.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRoomDecorateSave(
    val save_room_decorate: SaveRoomDecorateSignal? = null,
)
