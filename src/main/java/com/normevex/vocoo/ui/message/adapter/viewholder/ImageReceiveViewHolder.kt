/*
 * Renders an incoming image message inside the shared receive shell. create inflates the shell,
 * fills its content stub with the image layout and binds it. bindBody then sizes the image view
 * from the attachment's width and height and loads either the local file or the remote URL.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentImageBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setCenterCropSize
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import java.io.File

class ImageReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentImageBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    override fun getContentView(): View = contentBinding.contentImg

    override fun bindBody(message: V2NIMMessage) {
        // A message whose attachment is not an image attachment returns before any view is
        // touched, so a recycled holder keeps whatever the previous bind left on screen.
        val attachment = message.attachment as? V2NIMMessageImageAttachment ?: return

        // 关闭遮罩与进度展示
        contentBinding.mask.visibility = View.GONE
        contentBinding.imageProgress.visibility = View.GONE

        contentBinding.contentImg.setCenterCropSize(attachment.width, attachment.height)

        // 优先本地路径，其次回退到网络 URL
        val target: String? = if (File(attachment.path ?: "").exists()) attachment.path else null
        // 当使用本地路径时不显示占位图；使用网络 URL 时显示占位图
        contentBinding.contentImg.loadImageWithPlaceholder(
            if (target != null) target else attachment.url,
            if (target != null) null else AppResources.DrawableRes.imagePlaceholder,
            false
        )
    }


    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): ImageReceiveViewHolder {
            // attachToRoot is false because the RecyclerView attaches item views itself; the
            // stub's layout resource must be set before inflate, which replaces the stub with the
            // image layout.
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.imageContent)
            val contentBinding = ChatMessageContentImageBinding.bind(binding.contentStub.inflate())
            return ImageReceiveViewHolder(binding, contentBinding, listener)
        }
    }
}
