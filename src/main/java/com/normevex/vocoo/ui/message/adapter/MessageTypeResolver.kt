/*
 * Turns an instant-messaging SDK message into the row kind used for display. The SDK message type
 * picks the content family, and isSelf then picks the Send or Receive object of that family.
 * Custom messages go to CustomMessageParseUtils, and its result picks one of six custom families.
 * When no family matches, the result is null rather than a default kind.
 */
package com.normevex.vocoo.ui.message.adapter

import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

/**
 * 消息类型解析器
 */
object MessageTypeResolver {
    /**
     * 解析消息类型
     */
    fun resolve(message: V2NIMMessage): MessageType? {
        // A missing SDK message type ends the lookup with null before any branch runs.
        val messageType = message.messageType ?: return null
        // Only the text, image, audio and custom SDK types are handled here; every other SDK type
        // returns null.
        return when (messageType) {
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> {
                if (message.isSelf) MessageType.SendText else MessageType.ReceiveText
            }
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
                if (message.isSelf) MessageType.SendImage else MessageType.ReceiveImage
            }
            // SDK audio messages become the voice kind. Voice call records don't take this path;
            // they arrive as a custom message.
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
                if (message.isSelf) MessageType.SendVoice else MessageType.ReceiveVoice
            }
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
                // Only the six custom types matched below give a kind; any other parse result
                // gives null.
                val customMessageType = CustomMessageParseUtils.parseCustomMessageType(message)
                when (customMessageType) {
                    CustomMessageType.GIFT -> {
                        if (message.isSelf) MessageType.SendGift else MessageType.ReceiveGift
                    }
                    CustomMessageType.IM_EMOJI -> {
                        if (message.isSelf) MessageType.SendEmoji else MessageType.ReceiveEmoji
                    }
                    CustomMessageType.IM_SHARE_ROOM -> {
                        if (message.isSelf) MessageType.SendShareRoom else MessageType.ReceiveShareRoom
                    }
                    CustomMessageType.IM_SHARE_ACTIVITY -> {
                        if (message.isSelf) MessageType.SendShareActivity else MessageType.ReceiveShareActivity
                    }
                    CustomMessageType.IM_PRIVATE_PHOTO -> {
                        if (message.isSelf) MessageType.SendPrivatePhoto else MessageType.ReceivePrivatePhoto
                    }
                    CustomMessageType.IM_VOICE_CALL_RECORD -> {
                        if (message.isSelf) MessageType.SendVoiceCallRecord else MessageType.ReceiveVoiceCallRecord
                    }
                    else -> null
                }
            }
            else -> null
        }
    }
}
