/*
 * Builds an incoming chat row that shows a custom emoji image inside the receive shell. create
 * inflates the shell, fills its content stub with the emoji layout, binds it, and passes both
 * bindings to the private constructor, so create is the only way to build one. bindBody reads the
 * base class's payload and loads the emoji's URL into the image.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentEmojiBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.nim.attachment.CustomEmojiAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class EmojiReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentEmojiBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    override fun bindBody(message: V2NIMMessage) {

        // If the payload is not an emoji attachment, or has no url, uri is null and that null is
        // what gets passed to the loader.
        val attachment = payload as? CustomEmojiAttachment
        val uri = attachment?.url?.toAbsoluteUrl()
        contentBinding.contentImg.loadImageWithPlaceholder(uri, R.drawable.ic_emoji_placeholder, false)
    }

    /**
     * Clicks are bound to the emoji image itself rather than to the shell's content area.
     */
    override fun getContentView(): View = contentBinding.contentImg

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): EmojiReceiveViewHolder {
            val shellBinding = AdapterItemChatMessageShellReceiveBinding.inflate(
                inflater,
                parent,
                false
            )
            // The layout resource must be set before inflate, otherwise the stub has nothing to
            // inflate.
            shellBinding.contentStub.layoutResource = R.layout.chat_message_content_emoji
            val emojiBinding = ChatMessageContentEmojiBinding.bind(shellBinding.contentStub.inflate())
            return EmojiReceiveViewHolder(shellBinding, emojiBinding, listener)
        }
    }
}
