/*
 * Builds an incoming gift message row: a receive-styled bubble with a count line and the gift
 * icon. create inflates the receive shell, replaces its content stub with the gift layout and
 * passes both bindings to the private constructor. On each bind, bindBody reads the gift info from
 * the base class's payload. It either fills in the count and icon or resets both, so a recycled
 * row never shows a previous gift.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentGiftBinding
import com.normevex.vocoo.models.remote.message.CustomGiftMessageData
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class GiftReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentGiftBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {
    override fun bindBody(message: V2NIMMessage) {
        // The background is set again on every bind, not once at creation.
        contentBinding.layoutContent.setBackgroundResource(R.drawable.bg_chat_gift_receive)
        // If the payload is not gift data, or send_gift or im_send_gift_info is missing, info is
        // null and the else branch runs.
        val info =  (payload as? CustomGiftMessageData)?.send_gift?.im_send_gift_info

        if (info != null) {
            // num is substituted into the gift_count_format string.
            contentBinding.tvContent.text = ResourceHelper.getFormattedString(R.string.gift_count_format, info.num)
            // A gift with no icon passes an empty string to the loader along with the placeholder.
            val uri = info.gift_info?.icon ?: ""
            ImageHelper.loadWithPlaceholder(contentBinding.ivGift, uri, R.drawable.ic_gift_placeholder, true)
        } else {
            // Clearing both views here stops a reused row from keeping the text and icon of the
            // gift it showed before.
            contentBinding.tvContent.text = ""
            contentBinding.ivGift.setImageResource(R.drawable.ic_gift_placeholder)
        }
    }

    /**
     * Clicks attach to the whole gift bubble, covering both the text and the icon.
     */
    override fun getContentView(): View = contentBinding.layoutContent

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): GiftReceiveViewHolder {
            val shellBinding = AdapterItemChatMessageShellReceiveBinding.inflate(
                inflater,
                parent,
                false
            )
            // The layout must be set on the stub before it is inflated.
            shellBinding.contentStub.layoutResource = R.layout.chat_message_content_gift
            val emojiBinding = ChatMessageContentGiftBinding.bind(shellBinding.contentStub.inflate())
            return GiftReceiveViewHolder(shellBinding, emojiBinding, listener)
        }
    }
}
