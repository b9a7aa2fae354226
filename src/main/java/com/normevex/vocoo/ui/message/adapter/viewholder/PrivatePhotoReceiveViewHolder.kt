/*
 * Renders an incoming private photo message and its unlock controls. bindBody reads the holder's
 * payload as CustomPrivatePhotoMessageData and passes it to bindPrivatePhotoData. It then applies
 * receive-only visibility and the price, hands the message to bindPrivatePhoto and sets the two
 * button click handlers. The lock state alone decides whether the price and unlock button or the
 * view button is shown.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentPrivatePhotoBinding
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class PrivatePhotoReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentPrivatePhotoBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    override fun bindBody(message: V2NIMMessage) {
        val privatePhotoData = payload as? CustomPrivatePhotoMessageData
        // A missing or differently typed payload counts as locked: the price group and unlock
        // button show, the price reads 0, and both buttons do nothing when tapped.
        val isUnlocked = privatePhotoData?.is_unlocked == true
        // bindPrivatePhotoData runs before the receive-side settings below, so any visibility it
        // gives these views is replaced by them.
        bindPrivatePhotoData(contentBinding, privatePhotoData)

        // Receive side specific logic
        contentBinding.privateLabel.visibility = View.GONE
        contentBinding.actionGroup.visibility = View.VISIBLE

        if (isUnlocked) {
            contentBinding.priceGroup.visibility = View.GONE
            contentBinding.unlockButton.visibility = View.GONE
            contentBinding.viewButton.visibility = View.VISIBLE
        } else {
            contentBinding.priceGroup.visibility = View.VISIBLE
            contentBinding.unlockButton.visibility = View.VISIBLE
            contentBinding.viewButton.visibility = View.GONE
        }

        contentBinding.priceText.text = "${privatePhotoData?.unlock_price ?: 0}"

        bindPrivatePhoto(contentBinding, message, listener)

        // Click handlers are set again on every bind, so a recycled holder reports the current
        // message and payload.
        contentBinding.unlockButton.setOnClickListener {
            privatePhotoData?.let {
                listener?.onPrivatePhotoClick(message, it)
            }
        }
        contentBinding.viewButton.setOnClickListener {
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
        ): PrivatePhotoReceiveViewHolder {
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.privatePhotoContent)
            val contentBinding = ChatMessageContentPrivatePhotoBinding.bind(binding.contentStub.inflate())
            return PrivatePhotoReceiveViewHolder(binding, contentBinding, listener)
        }
    }
}
