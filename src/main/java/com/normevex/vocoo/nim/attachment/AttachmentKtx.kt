/*
 * Turns a NIM message into the short text shown in a conversation list or a push notification.
 * Each public extension first asks a private helper for a type-specific summary: custom messages
 * are parsed from their attachment, while image and audio use fixed CustomMessageType entries.
 * When the helper returns null, for other types or a missing content, the message's own text is
 * used, and an empty string when that is null too.
 */
package com.normevex.vocoo.nim.attachment

import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLastMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

fun V2NIMLastMessage.conversationText(): String {
    // A null summary falls through to the text, so a plain text message shows its text and one
    // with null text shows "".
    return customMessageTypeSummary(this) ?: text.orEmpty()
}

fun V2NIMMessage.getPushContent(): String {
    // Push text uses pushContent as stored, without the getFormattedString step used for
    // summaries.
    return customMessageTypePushContent(this) ?: text.orEmpty()
}

fun IMMessage.conversationText(): String {
    // Legacy IMMessage variant; it reads content instead of text as the fallback.
    return customMessageTypeSummary(this) ?: content.orEmpty()
}

fun V2NIMMessage.conversationText(): String {
    return customMessageTypeSummary(this) ?: text.orEmpty()
}

private fun customMessageTypeSummary(message: IMMessage): String? {
    return when(message.msgType) {
        // The attachment string decides the CustomMessageType; a type with null content yields
        // null, so the caller shows the raw content.
        MsgTypeEnum.custom -> {
            CustomMessageParseUtils.parseCustomMessageAttachmentType(message.attachStr).content?.let { getFormattedString(it) }
        }
        MsgTypeEnum.image -> {
            CustomMessageType.IM_IMAGE.content?.let { getFormattedString(it) }
        }
        MsgTypeEnum.audio -> {
            CustomMessageType.IM_AUDIO.content?.let { getFormattedString(it) }
        }
        else -> null
    }
}

private fun customMessageTypePushContent(message: V2NIMMessage): String? {
    return when(message.messageType) {
        // Returns pushContent unformatted; null here also falls back to the message text.
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
            CustomMessageParseUtils.parseCustomMessageAttachmentType(message.attachment).pushContent
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
            CustomMessageType.IM_IMAGE.pushContent
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
            CustomMessageType.IM_AUDIO.pushContent
        }
        else -> null
    }
}

private fun customMessageTypeSummary(message: V2NIMLastMessage): String? {
    return when(message.messageType) {
        // Same mapping as the IMMessage version, but with the V2 type enum and the attachment
        // field.
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
            CustomMessageParseUtils.parseCustomMessageAttachmentType(message.attachment).content?.let { getFormattedString(it) }
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
            CustomMessageType.IM_IMAGE.content?.let { getFormattedString(it) }
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
            CustomMessageType.IM_AUDIO.content?.let { getFormattedString(it) }
        }
        else -> null
    }
}

private fun customMessageTypeSummary(message: V2NIMMessage): String? {
    return when(message.messageType) {
        // Same rules as the V2NIMLastMessage version, applied to a full message.
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
            CustomMessageParseUtils.parseCustomMessageAttachmentType(message.attachment).content?.let { getFormattedString(it) }
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
            CustomMessageType.IM_IMAGE.content?.let { getFormattedString(it) }
        }
        V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
            CustomMessageType.IM_AUDIO.content?.let { getFormattedString(it) }
        }
        else -> null
    }

}
