/*
 * Keeps one NIM V2 chatroom client per room, with one map from room id to SDK instance id and a
 * second from instance id to client. getOrCreateClient creates a client lazily, attaches the one
 * shared listener and records the instance id in registeredInstanceIds. registerInstanceListener
 * and removeInstanceListener both check that set before adding or removing the listener.
 * destroyInstance drops one room's instance and release tears down all of them. All of this state
 * lives in the single object returned by getInstance.
 */
package com.normevex.vocoo.nim

import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomService
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo
import common.utils.LogHelper
import io.reactivex.Completable
import java.util.concurrent.ConcurrentHashMap

class ChatroomClientManager private constructor() {

    // 为每个聊天室维护独立的 SDK 实例
    private val instanceClients = ConcurrentHashMap<Int, V2NIMChatroomClient>()
    /**
     * Room id to SDK instance id; a room's client is found only through this map and then
     * instanceClients.
     */
    private val roomInstanceIds = ConcurrentHashMap<String, Int>()
    private val logTag = "NimChatroomClient"
    /**
     * Instance ids whose client currently has chatroomListener attached; checked before each add
     * or remove so the listener is not attached twice.
     */
    private val registeredInstanceIds = mutableSetOf<Int>() // 跟踪已注册监听器的实例

    companion object {
        @Volatile
        private var INSTANCE: ChatroomClientManager? = null

        fun getInstance(): ChatroomClientManager {
            // Double-checked locking: the @Volatile read skips the lock once set, and the second
            // null check inside synchronized stops two threads each building a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ChatroomClientManager().also { INSTANCE = it }
            }
        }
    }

    // 全局销毁所有实例的方法
    private fun destroyAllInstances(): Completable {
        LogHelper.info(logTag, "Destroy all chatroom instances")

        // Nothing runs until subscription; the local maps are cleared before the SDK destroys its
        // instances, so lookups made afterwards create fresh clients.
        return Completable.create { emitter ->
            // 清理所有实例引用
            instanceClients.clear()
            roomInstanceIds.clear()
            registeredInstanceIds.clear()

            // 销毁所有 SDK 实例
            V2NIMChatroomClient.destroyAll()

            LogHelper.info(logTag, "All chatroom instances destroyed")
            emitter.onComplete()
        }
    }

    // 实例尚未注册监听器时为其注册
    private fun registerInstanceListener(client: V2NIMChatroomClient) {
        val instanceId = client.instanceId
        // A client whose listener was taken off by removeInstanceListener is not in the set, so it
        // gets the listener again here.
        if (!registeredInstanceIds.contains(instanceId)) {
            LogHelper.info(logTag, "Re-register instance listener: instanceId=$instanceId")
            client.addChatroomClientListener(chatroomListener)
            registeredInstanceIds.add(instanceId)
        } else {
            LogHelper.info(logTag, "Instance listener already registered: instanceId=$instanceId")
        }
    }

    fun destroyInstance(roomId: String) {
        // Unknown room ids do nothing; the SDK instance is destroyed first, then both map entries
        // are dropped.
        roomInstanceIds[roomId]?.let { instanceId ->
            LogHelper.info(logTag, "Destroy chatroom instance: $roomId, instanceId=$instanceId")
            V2NIMChatroomClient.destroyInstance(instanceId)
            instanceClients.remove(instanceId)
            roomInstanceIds.remove(roomId)
        }
    }

    /**
     * Goes through getOrCreateClient, so asking for the service of an unseen room creates and
     * registers a new client.
     */
    fun getChatroomService(roomId: String): V2NIMChatroomService? =
        getOrCreateClient(roomId).chatroomService

    // 全局只定义一个监听器对象
    private val chatroomListener = object : V2NIMChatroomClientListener {

        // Each callback only writes to the log; no map or set is changed when a room is exited or
        // kicked.
        override fun onChatroomEntered() {
            LogHelper.info(logTag, "onChatroomEntered triggered")
        }

        override fun onChatroomExited(error: V2NIMError?) {
            LogHelper.info(logTag, "=== onChatroomExited triggered ===")
            error?.let {
                LogHelper.error(logTag, "Chatroom exit error: ${it.code} - ${it.desc}")
            } ?: run {
                LogHelper.info(logTag, "Exited chatroom successfully")
            }
        }

        override fun onChatroomKicked(info: V2NIMChatroomKickedInfo) {
            LogHelper.info(logTag, "onChatroomKicked triggered")
        }

        override fun onChatroomStatus(
            status: V2NIMChatroomStatus,
            error: V2NIMError?
        ) {
            LogHelper.info(logTag, "Chatroom status changed: $status")
            error?.let {
                LogHelper.error(logTag, "Chatroom status error: ${it.code} - ${it.desc}")
            }
            if (status == V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_EXITED) {
                LogHelper.info(logTag, "Chatroom exited (detected via status callback)")
            }
        }

    }


    fun getOrCreateClient(roomId: String): V2NIMChatroomClient {
        // A reuse needs both map entries; if the room id maps to an instance with no stored
        // client, a new instance is created and the room is remapped to it.
        LogHelper.info(logTag, "Request chatroom instance: $roomId")

        // 先查找是否已有实例
        roomInstanceIds[roomId]?.let { instanceId ->
            instanceClients[instanceId]?.let { client ->
                LogHelper.info(logTag, "Chatroom instance already exists: $roomId, instanceId=$instanceId")
                registerInstanceListener(client) // 只注册一次
                return client
            }
        }


        // 创建新实例
        val client = V2NIMChatroomClient.newInstance()
        // The SDK assigns the instance id, and it becomes the key in instanceClients and
        // registeredInstanceIds.
        val instanceId = client.instanceId

        // 存储实例
        instanceClients[instanceId] = client
        roomInstanceIds[roomId] = instanceId
        LogHelper.info(logTag, "Register instance listener: instanceId=$instanceId")
        client.addChatroomClientListener(chatroomListener)
        registeredInstanceIds.add(instanceId)
        LogHelper.info(logTag, "Created new chatroom instance: $roomId, instanceId=$instanceId")
        return client
    }

    // 获取现有实例
    fun getClient(roomId: String): V2NIMChatroomClient? {
        // Read-only lookup that never creates; returns null when either map lacks the entry.
        return roomInstanceIds[roomId]?.let { instanceClients[it] }
    }

    // 释放所有资源
    fun release() {
        LogHelper.info(logTag, "Release chatroom service resources")
        // Subscribing with no scheduler runs the clean-up on the calling thread before release
        // returns.
        destroyAllInstances().subscribe()
    }

    // 只移除监听器，不销毁实例
    fun removeInstanceListener(roomId: String) {
        // Only the listener is taken off; the client stays in both maps, so a later
        // getOrCreateClient puts the listener back.
        getClient(roomId)?.let { client ->
            val instanceId = client.instanceId
            if (registeredInstanceIds.contains(instanceId)) {
                LogHelper.info(logTag, "Remove chatroom instance listener: $roomId, instanceId=$instanceId")
                client.removeChatroomClientListener(chatroomListener)
                registeredInstanceIds.remove(instanceId)
            } else {
                LogHelper.info(logTag, "Chatroom instance listener already removed: $roomId, instanceId=$instanceId")
            }
        }
    }
}
