/*
 * Shows a one-line tip that a message was recalled. The timestamp passed at construction goes to
 * setTimestamp in init. bindMessage routes through bindMessageTime, which ignores both its
 * arguments and picks the self or other text from the holder's payload.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRecallTipsMessageBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.nim.attachment.CustomRecallTipAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class RecallTipsMessageViewHolder(
    private val binding: AdapterItemChatRecallTipsMessageBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.getRoot(), listener) {

    init {
        setTimestamp(timestamp)
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, false)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        val attachment = payload as? CustomRecallTipAttachment
        // A missing or differently typed payload shows the recalled-by-other text.
        binding.contentText.text = if (attachment?.recalledBySelf == true) {
            AppResources.StringIds.recalledBySelf.getFormattedString()
        } else {
            AppResources.StringIds.recalledByOther.getFormattedString()
        }
    }
}
