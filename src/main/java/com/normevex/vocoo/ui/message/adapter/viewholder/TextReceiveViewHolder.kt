/*
 * Shows a received text message inside the shared receive shell. create inflates the shell, points
 * its content stub at the text layout, inflates it and binds the result, then passes both bindings
 * to the private constructor. bindBody sets the receive bubble background and shows the message
 * text for text messages. For any other message type it shows an unsupported-message tip instead.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentTextBinding
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType

class TextReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentTextBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    override fun bindBody(message: V2NIMMessage) {
        // The background is reapplied on every bind rather than once at creation.
        contentBinding.layoutContent.setBackgroundResource(AppResources.DrawableRes.bg_chat_text_receive)
        val isTextMessage = message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT
        // Only V2NIM_MESSAGE_TYPE_TEXT shows message.text; every other type shows the unsupported
        // tip string.
        contentBinding.tvContent.text = if (isTextMessage) {
            message.text
        } else {
            ResourceHelper.getString(AppResources.StringIds.unsupported_message_tip)
        }
    }

    /**
     * The bubble container is the content view; the text view is handed to the base class as the
     * secondary click view.
     */
    override fun getContentView(): View = contentBinding.layoutContent

    override fun getSecondaryClickView(): View = contentBinding.tvContent

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): TextReceiveViewHolder {
            // create the binding path: 1.inflate shell 2.inflate content 3.return ViewHolder.
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            // The layout resource must be set before inflate(). A ViewStub can be inflated only
            // once, so this runs once per holder.
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.chat_message_content_text)
            val contentBinding = ChatMessageContentTextBinding.bind(binding.contentStub.inflate())
            return TextReceiveViewHolder(binding, contentBinding, listener)
        }
    }
}
