/*
 * Gives each chat row kind a fixed integer code and turns a code back into its object. Each kind
 * is one of a Send and Receive pair of singleton objects. fromValue is the only way back from an
 * Int, and it returns null for any code that has no object.
 */
package com.normevex.vocoo.ui.message.adapter

/**
 * 消息类型
 */
sealed class MessageType(val value: Int) {
    // 文本消息
    data object SendText : MessageType(1)
    data object ReceiveText : MessageType(2)
    
    // 图片消息
    data object SendImage : MessageType(3)
    data object ReceiveImage : MessageType(4)
    
    // 礼物消息
    data object SendGift : MessageType(5)
    data object ReceiveGift : MessageType(6)
    
    // 表情消息
    data object ReceiveEmoji : MessageType(7)
    data object SendEmoji : MessageType(8)
    
    // 房间分享
    data object SendShareRoom : MessageType(9)
    data object ReceiveShareRoom : MessageType(10)
    
    // 语音消息
    data object SendVoice : MessageType(11)
    data object ReceiveVoice : MessageType(12)
    
    // 私密照片
    data object SendPrivatePhoto : MessageType(14)
    data object ReceivePrivatePhoto : MessageType(15)
    
    // 语音通话记录
    data object SendVoiceCallRecord : MessageType(16)
    data object ReceiveVoiceCallRecord : MessageType(17)
    
    // 活动分享
    data object SendShareActivity : MessageType(18)
    data object ReceiveShareActivity : MessageType(19)
    
    companion object {
        /**
         * 根据值获取消息类型
         */
        fun fromValue(value: Int): MessageType? {
            // Each branch compares against an object's own value in order, and the first match
            // wins, so two objects sharing a code would make the later one unreachable. 0,
            // negatives, 13 and anything above 19 fall through to null.
            return when (value) {
                SendText.value -> SendText
                ReceiveText.value -> ReceiveText
                SendImage.value -> SendImage
                ReceiveImage.value -> ReceiveImage
                SendGift.value -> SendGift
                ReceiveGift.value -> ReceiveGift
                ReceiveEmoji.value -> ReceiveEmoji
                SendEmoji.value -> SendEmoji
                SendShareRoom.value -> SendShareRoom
                ReceiveShareRoom.value -> ReceiveShareRoom
                SendVoice.value -> SendVoice
                ReceiveVoice.value -> ReceiveVoice
                SendPrivatePhoto.value -> SendPrivatePhoto
                ReceivePrivatePhoto.value -> ReceivePrivatePhoto
                SendVoiceCallRecord.value -> SendVoiceCallRecord
                ReceiveVoiceCallRecord.value -> ReceiveVoiceCallRecord
                SendShareActivity.value -> SendShareActivity
                ReceiveShareActivity.value -> ReceiveShareActivity
                else -> null
            }
        }
    }
}
