/*
 * Renders an incoming shared-activity card inside the receive shell. bindBody passes the holder's
 * payload unchanged to bindShareActivity, and getContentView exposes the card view to the base
 * receive holder.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentShareActivityBinding
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class ShareActivityReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentShareActivityBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    override fun getContentView(): View = contentBinding.card

    override fun bindBody(message: V2NIMMessage) {
        bindShareActivity(contentBinding, payload)
    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ShareActivityReceiveViewHolder {
            // The shell is inflated without attaching to parent because the RecyclerView adds item
            // views itself; setting the share activity layout before inflate makes the stub swap
            // itself for that layout, whose binding the holder keeps.
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.shareActivityContent)
            val contentBinding = ChatMessageContentShareActivityBinding.bind(binding.contentStub.inflate())
            return ShareActivityReceiveViewHolder(binding, contentBinding, listener)
        }
    }
}
