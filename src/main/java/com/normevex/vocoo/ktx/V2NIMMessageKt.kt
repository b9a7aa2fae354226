/*
 * Picks display text for NIM chat and chatroom messages. Text and tips messages prefer a
 * translation stored in the server extension JSON under the saved language key, falling back to
 * the plain text. Every other message type gets one fixed resource string. Both functions apply
 * the same logic to different message classes.
 */
package com.normevex.vocoo.ktx

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.LanguageUtils
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

private const val TAG = "V2NIMMessageKtx"

fun V2NIMChatroomMessage.getChatroomMessageText(): String {
    return when (messageType) {
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS, V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> {
            val ext = serverExtension
            // A null or blank extension skips parsing and returns the text, or an empty string
            // when text is null.
            if (ext.isNullOrBlank()) return text ?: ""
            try {
                // The extension must parse as a JSON object, and the entry under the language key
                // is used only if it is a string. For example, {"en":"Hi"} with language "en"
                // gives "Hi".
                val type = object : TypeToken<Map<String, Any>>() {}.type
                val extMap: Map<String, Any> = GsonUtils.fromJson(ext, type)
                val lang = LanguageUtils.getSavedLanguage()
                (extMap[lang] as? String) ?: text ?: ""
            } catch (e: Exception) {
                // JSON that fails to parse falls back to the plain text.
                text ?: ""
            }
        }
        else -> AppResources.StringIds.V0.toResString()
    }
}

fun V2NIMMessage.getMessageText(): String {
    return when (messageType) {
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS, V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> {
            val ext = this.serverExtension
            // The extension lookup and fallback rules match getChatroomMessageText.
            if (ext.isNullOrBlank()) return text ?: ""
            try {
                val type = object : TypeToken<Map<String, Any>>() {}.type
                val extMap: Map<String, Any> = GsonUtils.fromJson(ext, type)
                val lang = LanguageUtils.getSavedLanguage()
                (extMap[lang] as? String) ?: text ?: ""
            } catch (e: Exception) {
                text ?: ""
            }
        }
        else -> AppResources.StringIds.V0.toResString()
    }
}
