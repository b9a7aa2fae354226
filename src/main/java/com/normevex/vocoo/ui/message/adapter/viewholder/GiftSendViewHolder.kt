/*
 * Builds an outgoing gift message row in the send shell, with a send-styled bubble, a count line
 * and the gift icon. create is the only way to build one: it inflates the shell and puts the gift
 * layout into its content stub. bindContent runs inside the base class's fixed bind order. It
 * either fills the count and icon from the payload's gift info or resets them when that info is
 * missing.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentGiftBinding
import com.normevex.vocoo.models.remote.message.CustomGiftMessageData
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class GiftSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentGiftBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {
    override fun bindContent(message: V2NIMMessage) {
        // The send-side background is applied again on every bind.
        contentBinding.layoutContent.setBackgroundResource(R.drawable.bg_chat_gift_send)
        // info is null when the payload is not gift data or any nested field is missing.
        val info =  (payload as? CustomGiftMessageData)?.send_gift?.im_send_gift_info

        if (info != null) {
            // The gift's num fills the gift_count_format string.
            contentBinding.tvContent.text = ResourceHelper.getFormattedString(R.string.gift_count_format, info.num)
            // A missing icon becomes an empty string, which the loader receives along with the
            // placeholder.
            val uri = info.gift_info?.icon ?: ""
            ImageHelper.loadWithPlaceholder(contentBinding.ivGift, uri, R.drawable.ic_gift_placeholder, true)
        } else {
            // Resetting both views keeps a recycled row from showing an earlier gift's count or
            // image.
            contentBinding.tvContent.text = ""
            contentBinding.ivGift.setImageResource(R.drawable.ic_gift_placeholder)
        }
    }

    /**
     * The whole bubble is the clickable content area.
     */
    override fun getContentView(): View = contentBinding.layoutContent

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): GiftSendViewHolder {
            val shellBinding = AdapterItemChatMessageShellSendBinding.inflate(
                inflater,
                parent,
                false
            )
            // The stub needs its layout set before inflate is called.
            shellBinding.contentStub.layoutResource = R.layout.chat_message_content_gift
            val emojiBinding = ChatMessageContentGiftBinding.bind(shellBinding.contentStub.inflate())
            return GiftSendViewHolder(shellBinding, emojiBinding, listener)
        }
    }
}
