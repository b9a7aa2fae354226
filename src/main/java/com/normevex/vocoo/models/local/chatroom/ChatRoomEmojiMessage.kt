/*
 * Wraps a custom NIM emoji message for the public screen. It carries no text, only a local id, a
 * played-animation flag and a display structure that is computed once at construction from the
 * prop type and the random values. Callers use isPropEmoji to tell dice and number props from
 * plain emoji.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.nim.NimCustomMessageEmojiMessage

/**
 * 聊天室表情消息
 * @param nimMessage 表情消息内容
 * @param messageId 本地消息标识
 */
class ChatRoomEmojiMessage(
    val nimMessage: NimCustomMessageEmojiMessage,
    // 本地消息唯一标识
    val messageId: String = "${System.currentTimeMillis()}_${nimMessage.emoji_id}_${nimMessage.user?.user_info?.user_base_info?.uid}"
) :
    BaseChatRoomMessage(ChatRoomMessageType.TYPE_EMOJI) {
    var animationPlayed = false  // 标记动画是否已播放
    
    // 数字/骰子类型的显示结构
    val propDisplay: PropEmojiDisplay = buildPropDisplay()
    
    /**
     * 是否为道具表情（数字/骰子类型需要特殊显示）
     */
    fun isPropEmoji(): Boolean = propDisplay.kind != PropEmojiKind.NORMAL

    override val displayContent: CharSequence? get() {
        return null
    }
    
    private fun buildPropDisplay(): PropEmojiDisplay {
        val values = nimMessage.random_emoji?.values.orEmpty()
        // A null prop_type counts as 0; explicit types 1 and 2 win, and otherwise the count of
        // random values decides: one value gives DICE, three or more give NUMBER, and zero or two
        // give NORMAL.
        val kind = when (nimMessage.prop_type ?: 0) {
            PROP_TYPE_DICE -> PropEmojiKind.DICE
            PROP_TYPE_NUMBER -> PropEmojiKind.NUMBER
            else -> when {
                values.size == 1 -> PropEmojiKind.DICE   // 骰子：单值
                values.size >= 3 -> PropEmojiKind.NUMBER // 数字：至少三个值
                else -> PropEmojiKind.NORMAL
            }
        }
        val frameRes = when (kind) {
            PropEmojiKind.DICE -> AppResources.DrawableRes.propDiceFrame
            PropEmojiKind.NUMBER -> AppResources.DrawableRes.propNumberFrame
            else -> null
        }
        // Prefers a non-blank random_emoji icon, then the message icon, then an empty string, so
        // resultUrl is never null.
        val iconUrl = nimMessage.random_emoji?.icon.takeIf { !it.isNullOrBlank() } ?: nimMessage.icon ?: ""
        return PropEmojiDisplay(
            kind = kind,
            resultUrl = iconUrl,
            values = values,
            animationRes = frameRes
        )
    }
    companion object {
        const val PROP_TYPE_DICE = 1
        const val PROP_TYPE_NUMBER = 2
    }
}
