/*
 * Shows a sent text message inside the shared send shell. create inflates the shell, points its
 * content stub at the text layout, inflates and binds it, and builds the holder. bindContent sets
 * the send bubble background and writes message.text into the text view.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentTextBinding
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class TextSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentTextBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    override fun bindContent(message: V2NIMMessage) {
        contentBinding.layoutContent.setBackgroundResource(AppResources.DrawableRes.bg_chat_text_send)
        // Unlike the receive holder, no message type check is made here; message.text is shown as
        // is.
        contentBinding.tvContent.text = message.text
    }

    override fun getContentView(): View = contentBinding.layoutContent

    /**
     * The text view is returned as the secondary content view, and the bubble container as the
     * main one.
     */
    override fun getSecondaryContentView(): View = contentBinding.tvContent

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): TextSendViewHolder {
            // create the binding path: 1.inflate shell 2.inflate content 3.return ViewHolder.
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            // The layout resource must be set before the stub's single allowed inflate() call.
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.chat_message_content_text)
            val contentBinding = ChatMessageContentTextBinding.bind(binding.contentStub.inflate())
            return TextSendViewHolder(binding, contentBinding, listener)
        }
    }
}
