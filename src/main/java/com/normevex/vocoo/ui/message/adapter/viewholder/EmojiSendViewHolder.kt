/*
 * Builds an outgoing chat row that shows a custom emoji image in the send shell. create inflates
 * the shell, puts the emoji layout into its content stub and hands both bindings to the private
 * constructor. The base class's bind order then calls bindContent, which turns the payload's url
 * into an absolute address and loads it with the emoji placeholder.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentEmojiBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.nim.attachment.CustomEmojiAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class EmojiSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentEmojiBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    override fun bindContent(message: V2NIMMessage) {

        // A payload of any other type, or one without a url, leaves uri null, and that null goes
        // to the loader.
        val attachment = payload as? CustomEmojiAttachment
        val uri = attachment?.url?.toAbsoluteUrl()
        contentBinding.contentImg.loadImageWithPlaceholder(uri, R.drawable.ic_emoji_placeholder, false)
    }

    /**
     * Click handling attaches to the image, so taps elsewhere in the shell do not count as content
     * clicks.
     */
    override fun getContentView(): View = contentBinding.contentImg

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): EmojiSendViewHolder {
            val shellBinding = AdapterItemChatMessageShellSendBinding.inflate(
                inflater,
                parent,
                false
            )
            // The stub's layout must be chosen before inflate is called on it.
            shellBinding.contentStub.layoutResource = R.layout.chat_message_content_emoji
            val emojiBinding = ChatMessageContentEmojiBinding.bind(shellBinding.contentStub.inflate())
            return EmojiSendViewHolder(shellBinding, emojiBinding, listener)
        }
    }
}
