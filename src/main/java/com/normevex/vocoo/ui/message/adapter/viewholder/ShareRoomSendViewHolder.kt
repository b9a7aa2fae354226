/*
 * Shows a sent room-share message. create inflates the send shell, loads the share-room layout
 * into its content stub and binds it. bindContent shows the cover, the room name and a label
 * chosen by textIndex from the attachment. The label comes from a string array that is read once,
 * on first use.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentShareRoomBinding
import com.normevex.vocoo.ktx.getStringArray
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 房间分享消息 - 发送方 ViewHolder
 */
class ShareRoomSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentShareRoomBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ShareRoomSendViewHolder {
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            binding.contentStub.layoutResource = R.layout.chat_message_content_share_room
            val view = binding.contentStub.inflate()
            val contentBinding = ChatMessageContentShareRoomBinding.bind(view)
            return ShareRoomSendViewHolder(binding, contentBinding, listener)
        }
    }

    /**
     * Read on the first bind only, then kept for this holder's lifetime.
     */
    private val typeNames by lazy { getStringArray(R.array.f) }

    override fun bindContent(message: V2NIMMessage) {
        // If the payload is not a CustomShareRoomAttachment, nothing is rebound and the previous
        // content stays.
        val att = payload as? CustomShareRoomAttachment ?: return
        contentBinding.cover.loadImage(att.roomInfo.cover?.toAbsoluteUrl())
        contentBinding.name.text = att.roomInfo.name
        // textIndex is used only when it is a valid array index. For example, index 3 in a
        // three-entry array falls back to entry 0, and no entries at all gives "".
        contentBinding.text.text = if (att.textIndex in typeNames.indices) {
            typeNames[att.textIndex]
        } else {
            typeNames.firstOrNull() ?: ""
        }
    }

    override fun getContentView(): View = contentBinding.card
}
