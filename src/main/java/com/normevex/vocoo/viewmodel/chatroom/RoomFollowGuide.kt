/*
 * Waits ten seconds, then adds a prompt to follow the room owner unless the owner is followed by
 * then. If the coroutine is cancelled during the wait, nothing is posted.
 */
package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowRoomOwnerMessage
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import kotlinx.coroutines.delay

internal suspend fun ChatRoomViewModel.guideFollowAfterDelay(roomOwner: ResponseRoomUser) {
    delay(10000)
    if (!CurrentRoomCache.getInstance().isOwnerFollowed) {
        val message = ChatRoomFollowRoomOwnerMessage(roomOwner)
        addMessagesToList(listOf(message))
    }
}
