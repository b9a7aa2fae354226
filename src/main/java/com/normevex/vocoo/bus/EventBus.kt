/*
 * Passes values between coroutines by string key, with each key backed by one MutableSharedFlow
 * that is kept in a map and made on first use. post emits and observe collects inside coroutines
 * launched in the caller's scope, so both return at once and stop with that scope.
 */
package com.normevex.vocoo.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object EventBus {

    const val PICTURE_LIST = "KEY_PICTURE_LIST"
    const val COMMUNITY = "KEY_COMMUNITY"
    const val REPLY = "KEY_REPLY"
    const val COMMUNITY_DETAIL_REFRESH = "KEY_COMMUNITY_DETAIL_REFRESH"
    const val USER_UPDATE = "KEY_USER_UPDATE"

    const val BAG_PREVIEW = "KEY_BAG_PREVIEW"
    const val BAG_USE = "KEY_BAG_USE"
    const val BAG_REMOVE = "KEY_BAG_REMOVE"
    const val BAG_USE_RESULTS = "KEY_BAG_USE_RESULTS"
    const val BAG_REMOVE_RESULTS = "KEY_BAG_REMOVE_RESULTS"

    const val BAG_USE_ID_CARD = "KEY_BAG_USE_ID_CARD"

    const val LOGIN_TYPE = "KEY_LOGIN_TYPE"

    const val CHATROOM_TOAST = "KEY_CHATROOM_TOAST"

    const val FAMILY_HOME_REFRESH = "KEY_FAMILY_HOME_REFRESH"

    const val LINK = "KEY_LINK"

    private val flows = mutableMapOf<String, MutableSharedFlow<Any?>>()

    // 获取或创建指定 key 的 SharedFlow（内部使用）
    private fun <T> getFlow(key: String, replay: Int = 1): MutableSharedFlow<T> {
        // Replay is fixed when the key's flow is first created, and later calls get that same flow
        // whatever replay or T they pass.
        return flows.getOrPut(key) {
            // With 64 extra slots and DROP_OLDEST, emit never suspends, and a slow collector loses
            // the oldest pending values instead.
            MutableSharedFlow<Any?>(
                replay = replay,
                extraBufferCapacity = 64,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            ) as MutableSharedFlow<Any?>
        } as MutableSharedFlow<T>
    }

    // 发送事件（在指定作用域内发送）
    fun <T> post(key: String, value: T, scope: CoroutineScope, replay: Int = 1) {
        val flow = getFlow<T>(key, replay)
        scope.launch {
            flow.emit(value)
        }
    }

    fun removeFlow(key: String) {
        // Collectors already attached keep the removed flow, so they miss values posted after a
        // new flow is made for the key.
        flows.remove(key)
    }

    // 在指定作用域内监听事件
    fun <T> observe(
        key: String,
        scope: CoroutineScope,
        once: Boolean = false, // observe only once
        replay: Int = 1,
        onReceive: (T) -> Unit
    ) {
        @Suppress("UNCHECKED_CAST")
        val flow = getFlow<T>(key, replay)
        scope.launch {
            flow.collect { value ->
                onReceive(value)
                // Cancels the launched collecting coroutine after the first value, which with
                // replay may be one posted before observing.
                if (once) {
                    // Stop collecting after the first event
                    this.cancel()
                }
            }
        }
    }
}
