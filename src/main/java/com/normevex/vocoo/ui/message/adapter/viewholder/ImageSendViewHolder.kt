/*
 * Renders an outgoing image message inside the send shell and reflects its delivery state.
 * bindContent derives progress and mask visibility from the sending state together with whether a
 * messageServerId exists. It then sizes the image and loads it from the local file when one
 * exists, or else from the URL with a placeholder. isSendingFailed reports only the FAILED state
 * to the base send holder, and create, the only way to build the holder, inflates the image layout
 * into the shell's content stub.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentImageBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setCenterCropSize
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState
import java.io.File

class ImageSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentImageBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    override fun getContentView(): View = contentBinding.contentImg

    override fun bindContent(message: V2NIMMessage) {
        // A non-image attachment returns before any view is touched, so a recycled holder keeps
        // the previous message's progress, mask and image.
        val attachment = message.attachment as? V2NIMMessageImageAttachment ?: return
        // 尚无 messageServerId 或仍在发送中时显示进度
        val state = message.sendingState
        val hasServerUrl = !message.messageServerId.isNullOrEmpty()
        // Progress is hidden for FAILED, and otherwise only with a server id and a state other than
        // SENDING. For example, FAILED hides progress but keeps the mask, while SUCCEEDED without an
        // id keeps both.
        val showProgress = state != V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED &&
                (!hasServerUrl || state == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SENDING)
        contentBinding.imageProgress.visibility = if (showProgress) View.VISIBLE else View.GONE

        // 未成功发送时展示遮罩，成功后隐藏
        contentBinding.mask.visibility =
            if (state != V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED || !hasServerUrl) View.VISIBLE
            else View.GONE

        contentBinding.contentImg.setCenterCropSize(attachment.width, attachment.height)

        // The path is read once so the existence check and the load use the same value.
        val localPath = attachment.path
        if (File(localPath ?: "").exists()) {
            // 使用本地路径直接展示，不使用占位图
            contentBinding.contentImg.loadImageWithPlaceholder(localPath, null, false)
        } else {
            // 本地文件不存在时，使用网络地址并显示占位图
            contentBinding.contentImg.loadImageWithPlaceholder(
                attachment.url,
                AppResources.DrawableRes.imagePlaceholder,
                false
            )
        }
    }

    /**
     * A FAILED message returns true here with or without a messageServerId, and bindContent hides
     * its progress while keeping the mask visible.
     */
    override fun isSendingFailed(message: V2NIMMessage): Boolean {
        // 发送失败时返回 true
        return message.sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED
    }


    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ImageSendViewHolder {
            // attachToRoot is false since the RecyclerView adds the item view; the stub's layout
            // resource is set before inflate, which swaps the stub for the image layout whose
            // binding the holder keeps.
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.imageContent)
            val contentBinding = ChatMessageContentImageBinding.bind(binding.contentStub.inflate())
            return ImageSendViewHolder(binding, contentBinding, listener)
        }
    }
}
