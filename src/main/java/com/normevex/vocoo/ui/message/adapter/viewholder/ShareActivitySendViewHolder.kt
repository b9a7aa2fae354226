/*
 * Builds and binds a sent-message row whose content area uses the share-activity layout. create
 * inflates the send shell, fills its content stub with that layout and binds it. bindContent then
 * hands the bound views and the holder's payload to bindShareActivity.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentShareActivityBinding
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class ShareActivitySendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentShareActivityBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ShareActivitySendViewHolder {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            // The stub's layout has to be set before inflate(). inflate() then replaces the stub
            // with the new view, and that view is what gets bound.
            binding.contentStub.layoutResource = R.layout.chat_message_content_share_activity
            val view = binding.contentStub.inflate()
            val contentBinding = ChatMessageContentShareActivityBinding.bind(view)
            return ShareActivitySendViewHolder(binding, contentBinding, listener)
        }
    }

    override fun bindContent(message: V2NIMMessage) {
        bindShareActivity(contentBinding, payload)
    }

    override fun getContentView(): View = contentBinding.card
}
