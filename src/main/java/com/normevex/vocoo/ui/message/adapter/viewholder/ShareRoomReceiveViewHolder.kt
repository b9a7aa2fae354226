/*
 * Shows a received room-share message. create inflates the receive shell, puts the share-room
 * layout into its content stub and binds it. bindBody fills the cover, name and a label from the
 * payload when it is a CustomShareRoomAttachment. The label text comes from a string array that is
 * read once, on first use.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentShareRoomBinding
import com.normevex.vocoo.ktx.getStringArray
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 房间分享消息 - 接收方 ViewHolder
 */
class ShareRoomReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentShareRoomBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ShareRoomReceiveViewHolder {
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            binding.contentStub.layoutResource = R.layout.chat_message_content_share_room
            val view = binding.contentStub.inflate()
            val contentBinding = ChatMessageContentShareRoomBinding.bind(view)
            return ShareRoomReceiveViewHolder(binding, contentBinding, listener)
        }
    }

    /**
     * Loaded lazily on the first bind and then reused for every later bind of this holder.
     */
    private val typeNames by lazy { getStringArray(R.array.f) }

    override fun bindBody(message: V2NIMMessage) {
        // A payload of any other type, or a null payload, returns early and leaves the views
        // showing their previous content.
        val att = payload as? CustomShareRoomAttachment ?: return
        contentBinding.cover.loadImage(att.roomInfo.cover?.toAbsoluteUrl())
        contentBinding.name.text = att.roomInfo.name

        // An out-of-range index falls back to the first entry; with three entries, 5 or -1 both
        // show entry 0. An empty array gives an empty label.
        contentBinding.text.text =
            if (att.textIndex in typeNames.indices) typeNames[att.textIndex]
            else typeNames.firstOrNull() ?: ""
    }

    override fun getContentView(): View = contentBinding.card
}
