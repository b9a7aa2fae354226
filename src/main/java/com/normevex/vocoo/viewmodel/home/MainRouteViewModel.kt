/*
 * Carries one-shot requests to open a chat-room page. Each route gets a new, increasing id, and
 * the receiver clears it by that id after handling it, so the same route is not acted on twice.
 */
package com.normevex.vocoo.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainRouteViewModel : ViewModel() {

    enum class ChatRoomPageTarget {
        POPULAR
    }

    data class ChatRoomPageRoute(
        val id: Long,
        val target: ChatRoomPageTarget
    )

    private val _chatRoomPageRouteLiveData = MutableLiveData<ChatRoomPageRoute?>()
    val chatRoomPageRouteLiveData: LiveData<ChatRoomPageRoute?> = _chatRoomPageRouteLiveData

    private var routeIdSeed: Long = 0L

    /**
     * Clears only when the id still matches, so finishing an older route cannot drop a newer one
     * posted in between.
     */
    fun consumeChatRoomPageRoute(id: Long) {
        val value = _chatRoomPageRouteLiveData.value
        if (value?.id == id) _chatRoomPageRouteLiveData.value = null
    }

    /**
     * Uses setValue, so this must run on the main thread. The seed starts at 0, so the first route
     * gets id 1.
     */
    fun routeToChatRoomPage(target: ChatRoomPageTarget) {
        routeIdSeed += 1
        _chatRoomPageRouteLiveData.value = ChatRoomPageRoute(id = routeIdSeed, target = target)
    }
}
