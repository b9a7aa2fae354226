/*
 * Fills the share-activity bubble from an untyped content value, leaving every view unchanged when
 * the value is not a CustomShareActivityAttachment or cannot be turned into activity info.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import com.normevex.vocoo.databinding.ChatMessageContentShareActivityBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.nim.attachment.CustomShareActivityAttachment
import com.normevex.vocoo.ui.activitycenter.RoomActionBinder

/**
 * Chat-bubble renderer for [CustomShareActivityAttachment]: title, description and cover image.
 */
fun bindShareActivity(
    binding: ChatMessageContentShareActivityBinding,
    content: Any?
) {
    applyShareActivity(binding, content)
}

private fun applyShareActivity(
    binding: ChatMessageContentShareActivityBinding,
    content: Any?
) {
    val attachment = content as? CustomShareActivityAttachment ?: return
    val info = attachment.toActivityInfo() ?: return
    // orEmpty turns a null title or description into empty text, so old strings are cleared
    // whenever this point is reached.
    binding.title.text = info.title.orEmpty()
    binding.description.text = info.description.orEmpty()
    binding.cover.loadImage(RoomActionBinder.resolveBannerUrl(info))
}
