/*
 * Reads and writes integer results in a message's localExtension JSON, nested as
 * local_extension_result_key, then the BrokerNoticeType value, then the key as a string. The
 * getter never changes the message and falls back to -1. The setter creates any missing level,
 * writes the value, stores the new JSON back on the message and returns it. Both share one Gson
 * instance.
 */
package com.normevex.vocoo.ui.message

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import common.utils.LogHelper

/**
 * 用于读写消息的 localExtension 扩展字段。
 */
object GuildMessageExtHelper {
    private const val TAG = "GuildMessageLocalExt"
    private val gson = Gson()

    /**
     * Returns -1 when the extension is null or empty, a level is missing, the value isn't numeric
     * or the JSON can't be parsed, so a stored -1 looks the same as no value. Example:
     * {"local_extension_result_key":{"X":{"3":7}}} read with key 3 and a type whose value is "X"
     * gives 7.
     */
    fun getResultValue(message: V2NIMMessage, resultType: BrokerNoticeType, key: Int): Int {
        return try {
            val localExt = message.localExtension
            if (localExt.isNullOrEmpty()) return -1
            val root = gson.fromJson(localExt, JsonObject::class.java)
            val resultObj = root.getAsJsonObject("local_extension_result_key") ?: return -1
            val typeObj = resultObj.getAsJsonObject(resultType.value) ?: return -1
            typeObj.get(key.toString())?.asInt ?: -1
        } catch (e: Exception) {
            LogHelper.d(TAG, "parse localExtension failure: ${e.message}")
            -1
        }
    }

    /**
     * 更新本地扩展结果字段并返回最新 JSON 字符串。
     */
    fun setResultValue(
        message: V2NIMMessage,
        resultType: BrokerNoticeType,
        key: Int,
        value: Int
    ): String? {
        return try {
            val localExt = message.localExtension
            // An empty extension starts a fresh root, so the first write yields
            // {"local_extension_result_key":{type:{key:value}}}.
            val root = if (localExt.isNullOrEmpty()) {
                JsonObject()
            } else {
                gson.fromJson(localExt, JsonObject::class.java)
            }
            val resultObj = if (root.has("local_extension_result_key")) {
                root.getAsJsonObject("local_extension_result_key")
            } else {
                JsonObject().also { root.add("local_extension_result_key", it) }
            }
            val typeObj = if (resultObj.has(resultType.value)) {
                resultObj.getAsJsonObject(resultType.value)
            } else {
                JsonObject().also { resultObj.add(resultType.value, it) }
            }
            // addProperty replaces an existing value for the same key, and keys of other types are
            // kept.
            typeObj.addProperty(key.toString(), value)
            val newExt = gson.toJson(root)
            // The message is only updated after serialization succeeds, so on failure its
            // extension is left unchanged.
            message.localExtension = newExt
            newExt
        } catch (e: Exception) {
            LogHelper.d(TAG, "update localExtension failure: ${e.message}")
            null
        }
    }
}
