/*
 * Shows a tip message as a single line of text from getMessageText. Its timestamp is fixed at
 * construction through setTimestamp, and binding never shows a time.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import com.normevex.vocoo.databinding.AdapterItemChatTipsMessageBinding
import com.normevex.vocoo.ktx.getMessageText
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class TipsMessageViewHolder(
    private val binding: AdapterItemChatTipsMessageBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    init {
        // The timestamp comes from the constructor argument, not from the bound message.
        setTimestamp(timestamp)
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, false)
    }

    /**
     * showTime is ignored; only the text view is updated.
     */
    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        binding.tvContent.text = message.getMessageText()
    }
}
