/*
 * Entries of a room preview list: either a text title or a decoration item with its preview type
 * and an optional fallback level.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import com.normevex.vocoo.models.remote.response.RoomDecorateItem

sealed class RoomPreviewState {
    data class Title(val title: String) : RoomPreviewState()
    data class Decoration(
        val item: RoomDecorateItem,
        val previewType: RoomItemType,
        val fallbackLevel: Int?
    ) : RoomPreviewState()
}
