/*
 * Builds string keys that identify NIM messages and message refers, stores and reads values kept
 * per object under a string key, and adds aliases over both.
 */
package com.normevex.vocoo.ktx

import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer

// 由 V2NIMMessageRefer 构造消息 key：优先客户端 id，其次服务端 id，否则拼接会话、发送者与时间
fun buildKeyFromRefer(messageRefer: V2NIMMessageRefer): String {
    val cid = messageRefer.messageClientId
    // A null or empty client id falls through to the next choice; e.g. client id "" with server id
    // "42" gives "server:42".
    if (!cid.isNullOrEmpty()) return "client:$cid"
    val sid = messageRefer.messageServerId
    return if (!sid.isNullOrEmpty()) "server:$sid" else 
        "fallback:${messageRefer.conversationId}:${messageRefer.senderId}:${messageRefer.createTime}"
}

// 由 V2NIMMessage 构造消息 key：优先客户端 id，其次服务端 id，否则拼接会话、发送者与时间
fun buildKeyFromMessage(message: V2NIMMessage): String {
    val cid = message.messageClientId
    if (!cid.isNullOrEmpty()) return "client:$cid"
    // Uses the same order and prefixes as buildKeyFromRefer, so matching ids give matching keys.
    val sid = message.messageServerId
    return if (!sid.isNullOrEmpty()) "server:$sid" else 
        "fallback:${message.conversationId}:${message.senderId}:${message.createTime}"
}

// 获取对象上按 key 存储的值
fun <T> Any.getExtension(key: String): T? {
    return ObjectTagStore.getTag<T>(this, key)
}

// 在对象上按 key 存储值
fun Any.putExtension(key: String, value: Any) {
    ObjectTagStore.setTag(this, key, value)
}

/**
 * JvmName avoids a JVM clash with the top-level function of the same name.
 */
@JvmName("buildKeyFromReferOf") fun V2NIMMessageRefer.buildKeyFromRefer() = buildKeyFromRefer(this)
@JvmName("buildKeyFromMessageOf") fun V2NIMMessage.buildKeyFromMessage() = buildKeyFromMessage(this)
fun V2NIMMessage.messageKey() = buildKeyFromMessage(this)
/**
 * Both aliases read the entry that putLocalExtra or putExtension writes.
 */
fun Any.getExtraObject(key: String): Any? = getExtension<Any>(key)
fun Any.getLocalExtra(key: String): Any? = getExtension<Any>(key)
fun Any.putLocalExtra(key: String, value: Any) = putExtension(key, value)
