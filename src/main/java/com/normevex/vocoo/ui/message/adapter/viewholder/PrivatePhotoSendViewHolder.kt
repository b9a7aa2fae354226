/*
 * Renders an outgoing private photo message. bindContent casts the holder's payload to
 * CustomPrivatePhotoMessageData and passes it to bindPrivatePhotoData. It then shows the private
 * label, hides the action group, and makes the mask report the message and payload to
 * onPrivatePhotoUnlock when tapped.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentPrivatePhotoBinding
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class PrivatePhotoSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentPrivatePhotoBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    override fun bindContent(message: V2NIMMessage) {
        val privatePhotoData = payload as? CustomPrivatePhotoMessageData

        bindPrivatePhotoData(contentBinding, privatePhotoData)

        // Send side specific logic
        contentBinding.privateLabel.visibility = View.VISIBLE
        contentBinding.actionGroup.visibility = View.GONE

        // The click handler is replaced on each bind; with a missing or differently typed payload
        // a tap does nothing.
        contentBinding.mask.setOnClickListener {
             privatePhotoData?.let {
                listener?.onPrivatePhotoUnlock(message, it)
            }
        }
    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): PrivatePhotoSendViewHolder {
            // The private photo layout is set on the content stub before inflate, and the private
            // constructor keeps create as the only way to build the holder.
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.privatePhotoContent)
            val contentBinding = ChatMessageContentPrivatePhotoBinding.bind(binding.contentStub.inflate())
            return PrivatePhotoSendViewHolder(binding, contentBinding, listener)
        }
    }
}
