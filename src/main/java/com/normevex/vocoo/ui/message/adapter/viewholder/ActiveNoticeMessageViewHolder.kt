/*
 * Renders a system notice row in the message list: an optional time header, then a title, a body,
 * an optional image sized by the notice's width:height ratio, and a link row, all read from the
 * payload attached to the holder. The payload must be attached before binding. If the payload is
 * not a CustomActiveNoticeMessageData with a system_notify, the whole row is hidden. Tapping the
 * row opens the notice's jump link through SchemeRouter, but only when show_jump is true and the
 * link is not blank.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.ItemActiveNoticeMessageBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.message.CustomActiveNoticeMessageData
import com.normevex.vocoo.models.remote.message.SystemNotify
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.utils.DateUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class ActiveNoticeMessageViewHolder(
    private val binding: ItemActiveNoticeMessageBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Always asks for the time header, so this row type shows its date on every bind.
     */
    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.time.visibility = View.VISIBLE
            binding.time.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.time.visibility = View.GONE
        }

        val payload = payload as? CustomActiveNoticeMessageData
        val notify = payload?.system_notify

        if (notify != null) {
            binding.root.isVisible = true
            binding.title.text = notify.title
            binding.content.text = notify.content

            // Null and false both count as off, so a notice without the flag shows no link row.
            val showLink = notify.show_jump == true
            binding.linkGroup.isVisible = showLink

            val showImage = notify.show_image == true
            binding.image.isVisible = showImage

            val imageHeight = notify.image_height?.takeIf { it.isNotBlank() } ?: ""
            val imageWidth = notify.image_width?.takeIf { it.isNotBlank() } ?: ""

            val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
            // For example, width "16" and height "9" give "16:9"; a null or blank side is written
            // as empty text in the ratio string.
            layoutParams.dimensionRatio = "$imageWidth:$imageHeight"
            binding.image.layoutParams = layoutParams

            binding.image.loadImageWithPlaceholder(notify.image)

            // The listener is attached for every notice; onJumpClick checks the flag and link
            // again at tap time and returns early if either is missing.
            binding.root.setDebouncedClickListener { view ->
                onJumpClick(notify, view)
            }
        } else {
            binding.root.isVisible = false
        }
    }

    private fun onJumpClick(notify: SystemNotify, view: View) {
        if (notify.show_jump != true) return
        val jumpLink = notify.jump_link
        if (jumpLink.isNullOrBlank()) return
        SchemeRouter.navigate(view.context, jumpLink)
    }
}
