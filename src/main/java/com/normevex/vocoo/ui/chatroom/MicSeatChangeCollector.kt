/*
 * Bridges a coroutine Flow into ChatRoomActivity, handing over each emitted item as it arrives.
 */
package com.normevex.vocoo.ui.chatroom

import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将收集到的 MicSeatChangeResult 以 "Emoji" 类型转交给 ChatRoomActivity 处理。
 */
internal class MicSeatChangeCollector<T>(
    private val activity: ChatRoomActivity
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is checked at runtime, so a value of any other type throws ClassCastException
        // before anything is forwarded.
        val result = value as MicSeatChangeResult
        activity.forwardMicSeatChange("Emoji", result)
    }
}
