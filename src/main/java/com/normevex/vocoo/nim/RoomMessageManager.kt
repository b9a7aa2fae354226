package com.normevex.vocoo.nim

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.utils.LogHelper
import common.utils.LogUtils

/**
 * Only tips, text and custom messages are kept; others are dropped. There is one postValue per
 * batch, even when nothing was kept, and an exception drops the whole batch unposted.
 */
suspend fun RoomMessageManager.processMessages(messages: MutableList<V2NIMChatroomMessage>) {
    try {
        val resultList = ArrayList<IMMessage>()
        for (message in messages) {
            val raw = message.attachment.raw
            LogUtils.logRaw(RoomMessageManager.TAG, raw)

            // >>> DEBUG: 日志
            LogHelper.debug(
                "ChatRoomDataSyncMessageTag",
                "<=====MessageType:[${message.messageType.name}]"
            )

            when (message.messageType) {
                V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS -> {
                    // 处理消息提示
                    resultList.add(parseTipMessage(message))
                }

                V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> {
                    // 处理文本消息
                    resultList.add(parseNimMessage(message))
                }

                V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
                    // 处理自定义消息
                    parseRoomCustomMessage(raw)?.let {
                        // A custom message may yield several items, or none when parsing returns
                        // null.
                        resultList.addAll(it)
                    }
                }

                else -> {
                    // 其他消息类型忽略
                }
            }
        }

        //更新触发UI层通知
        messagesLiveData.postValue(resultList)
    } catch (e: Exception) {
        LogHelper.info("NimRoomMessage", "onReceiveMessages 处理异常: ${e.message}")
        e.printStackTrace()
    }
}
