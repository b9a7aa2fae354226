/*
 * Names which kind of room background to save: either a theme key or a bag item id.
 */
package com.normevex.vocoo.viewmodel.chatroom

sealed class ChatRoomBackgroundSaveRequest {
    data class Theme(val themeKey: String) : ChatRoomBackgroundSaveRequest()
    data class BagItem(val itemId: String) : ChatRoomBackgroundSaveRequest()
}
