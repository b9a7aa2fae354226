/*
 * Renders a generic streamer system notice: the time row, then the sender's avatar, nickname and
 * ID from the payload, then title, content and description through bindContent. Content and
 * description collapse when empty, and the content colour follows the notice's numeric type.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.text.TextUtils
import android.view.View
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageStreamerCommonBinding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.message.CustomStreamerCommonMessageData
import com.normevex.vocoo.models.remote.message.StreamerCommonMessage
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 通用系统通知（streamer common）ViewHolder
 */
class SystemStreamerCommonMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageStreamerCommonBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    init { this.timestamp = timestamp }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.timeText.visibility = View.VISIBLE
            binding.timeText.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeText.visibility = View.GONE
        }

        // A payload of another type or a missing common_msg_notify stops binding after the time
        // row.
        val data = payload as? CustomStreamerCommonMessageData ?: return
        val common = data.common_msg_notify ?: return

        common.user_base_info?.let { user ->
            ImageHelper.loadWithPlaceholder(binding.avatar, user.avatar ?: "", R.drawable.vd, true)
            binding.tvUserName.text = user.nickname ?: ""
            binding.tvUserId.text = String.format("ID: %s", user.uid)
            bindUserInfoClick(binding.avatar, user)
        } ?: run {
            // With no user info only the avatar is reset; the name and ID views keep their current
            // text.
            resetAvatar(binding)
        }

        bindContent(common)
    }

    private fun bindContent(common: StreamerCommonMessage) {
        // The title is written only when non-empty and is never hidden, unlike content and
        // description.
        if (!TextUtils.isEmpty(common.title)) {
            binding.tvTitle.text = common.title
        }
        if (TextUtils.isEmpty(common.content)) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.text = common.content
            // The type picks the content colour: 0 to 3 map to four colours, and any other value
            // sets none, so the view keeps its current colour.
            when (common.type) {
                0 -> binding.contentText.setTextColor(getColor(R.color.g7))
                1 -> binding.contentText.setTextColor(getColor(R.color.Y))
                2 -> binding.contentText.setTextColor(getColor(R.color.w0))
                3 -> binding.contentText.setTextColor(getColor(R.color.v0))
            }
        }
        // Description is shown only with non-empty text; TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(common.desc)) {
            binding.descText.visibility = View.VISIBLE
            binding.descText.text = common.desc
        } else {
            binding.descText.visibility = View.GONE
        }
    }

    companion object {
        private fun resetAvatar(binding: AdapterItemChatSystemMessageStreamerCommonBinding) {
            binding.avatar.setImageResource(R.drawable.vd)
        }
    }
}
