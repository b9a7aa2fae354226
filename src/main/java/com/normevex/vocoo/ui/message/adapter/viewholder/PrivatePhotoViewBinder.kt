/*
 * Binds the private-photo chat bubble through two independent top-level entry points:
 * bindPrivatePhoto wires the long-press handler for a message, and bindPrivatePhotoData sizes the
 * image view and loads the photo from the parsed custom data. Neither keeps state, so the image
 * can be rebound without touching the listener.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ChatMessageContentPrivatePhotoBinding
import com.normevex.vocoo.ktx.setCenterCropSize
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.utils.ImageHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

fun bindPrivatePhoto(
    binding: ChatMessageContentPrivatePhotoBinding,
    message: V2NIMMessage,
    listener: MessageItemListener?
) {
    bindLongClick(binding, message, listener)
}

fun bindPrivatePhotoData(
    binding: ChatMessageContentPrivatePhotoBinding,
    data: CustomPrivatePhotoMessageData?
) {
    applyPhotoData(binding, data)
}

private fun bindLongClick(
    binding: ChatMessageContentPrivatePhotoBinding,
    message: V2NIMMessage,
    listener: MessageItemListener?
) {
    binding.layoutContent.setOnLongClickListener { view ->
        handleLongClick(listener, message, view)
    }
}

/**
 * Always returns true so the long press counts as consumed, even when no listener is set.
 */
private fun handleLongClick(
    listener: MessageItemListener?,
    message: V2NIMMessage,
    view: View
): Boolean {
    listener?.onMessageLongPress(message, view)
    return true
}

private fun applyPhotoData(
    binding: ChatMessageContentPrivatePhotoBinding,
    data: CustomPrivatePhotoMessageData?
) {
    val imageView = binding.contentImg
    // Missing data falls back to 0 for both sides and an empty URL, so sizing and the load call
    // with the placeholder drawable still run.
    val width = data?.width ?: 0
    val height = data?.height ?: 0
    imageView.setCenterCropSize(width, height)

    val imageUrl = data?.image_url ?: ""
    ImageHelper.loadCircleWithPlaceholder(
        imageView,
        imageUrl,
        AppResources.DrawableRes.private_photo_placeholder
    )
}
