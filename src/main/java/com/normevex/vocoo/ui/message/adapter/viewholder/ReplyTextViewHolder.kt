/*
 * Shows the quoted parent message of a reply as summary text. create() inflates the reply-text
 * layout and wraps its binding, and each bindParentMessage call replaces the text with
 * MessageSummary's summary of the parent message and the optional user info.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ChatMessageContentReplyTextBinding
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.message.MessageSummary
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * The private constructor means instances only come from create(), so the binding always matches
 * the reply-text layout.
 */
class ReplyTextViewHolder private constructor(
    private val binding: ChatMessageContentReplyTextBinding
) : MessageContentViewHolder(binding.root) {

    override fun bindParentMessage(parentMessage: V2NIMMessage, info: ResponseUserInfo?) {
        binding.tvReplyContent.text = MessageSummary.summarize(parentMessage, info)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ReplyTextViewHolder {
            // Passing false returns the view unattached; parent is used only to resolve layout
            // params during inflation.
            val view = inflater.inflate(AppResources.LayoutIds.chat_message_content_reply_text, parent, false)
            val binding = ChatMessageContentReplyTextBinding.bind(view)
            return ReplyTextViewHolder(binding)
        }
    }
}
