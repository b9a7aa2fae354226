/*
 * Renders a structured system notification as an optional time header, a title and a vertical list
 * of rows built from the message payload. bindMessage always shows the time, then hands off to
 * bindMessageTime. bindMessageTime reads the payload as CustomStructuredSystemNotifyMessageData,
 * drops entries whose label and text are both blank, clears the content container and adds one
 * StructuredSystemNotifyItemView per remaining entry. Each row gets a top margin from
 * createItemLayoutParams and display text from formatContentText.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageWithdrawalNotificationBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.message.CustomStructuredSystemNotifyMessageData
import com.normevex.vocoo.models.remote.message.StructuredSystemNotifyContent
import com.normevex.vocoo.ui.message.widget.StructuredSystemNotifyItemView
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.TimeFormatUtil
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class SystemWithdrawalNotificationMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageWithdrawalNotificationBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * The first row gets 16dp; later rows get 20dp when their label is non-blank, else 8dp. For
     * example, rows [labelled, unlabelled, labelled] get margins 16, 8, 20.
     */
    private fun createItemLayoutParams(index: Int, content: StructuredSystemNotifyContent): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = when (index) {
                0 -> dpToPxApp(16)
                else -> if (content.label?.isNotBlank() == true) dpToPxApp(20) else dpToPxApp(8)
            }
        }
    }

    /**
     * Text of any other style is returned as is, with null read as "". For NUMBER_STYLE the
     * trimmed text is parsed as a Long and formatted. If parsing fails or the formatter returns
     * blank, the raw untrimmed text is used instead. For example, "12ab" falls back to "12ab".
     */
    private fun formatContentText(content: StructuredSystemNotifyContent): String {
        val rawText = content.text.orEmpty()
        if (content.style != NUMBER_STYLE) return rawText
        return rawText.trim().toLongOrNull()?.let { timestamp ->
            TimeFormatUtil.formatDateMinutes(timestamp).ifBlank { rawText }
        } ?: rawText
    }

    private fun resetContentTopMargin(hasTitle: Boolean) {
        (binding.content.layoutParams as LinearLayout.LayoutParams).apply {
			// The top margin is set to 0 whatever hasTitle is, and the params are reassigned so
			// the view picks up the change.
			topMargin = 0
            binding.content.layoutParams = this
        }
    }

    /**
     * Plain binding always shows the time header.
     */
    override fun bindMessage(message: V2NIMMessage) = bindMessageTime(message, true)

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        binding.time.isVisible = showTime
        if (showTime) {
            binding.time.text = DateUtils.formatDate(message.createTime)
        }

        // A missing payload or one of another type gives null, so the title and contents come out
        // empty and both views are hidden.
        val payload = payload as? CustomStructuredSystemNotifyMessageData
        val structuredSystemNotify = payload?.structured_system_notify
        val title = structuredSystemNotify?.title.orEmpty()
        // The index and lastIndex used below refer to this filtered list, so skipped entries
        // affect neither margins nor dividers.
        val contents = structuredSystemNotify?.content.orEmpty().filter { content ->
            content.label?.isNotBlank() == true || content.text?.isNotBlank() == true
        }

        binding.title.text = title
        binding.title.isVisible = title.isNotBlank()
        resetContentTopMargin(title.isNotBlank())
        binding.content.isVisible = contents.isNotEmpty()
        // Holders are reused, so rows from a previously bound message must be removed before
        // adding new ones.
        binding.content.removeAllViews()

        // Every row except the last shows a divider.
        contents.forEachIndexed { index, content ->
            binding.content.addView(
                StructuredSystemNotifyItemView(binding.root.context).apply {
                    bind(
                        content = content,
                        displayText = formatContentText(content),
                        showDivider = index != contents.lastIndex
                    )
                },
                createItemLayoutParams(index, content)
            )
        }
    }

    companion object {
        private const val NUMBER_STYLE = 2
    }
}
