/*
 * Shows a system notice that a guild removed a broker: each bind sets the time row, then the guild
 * name, guild ID and leader avatar from the holder's payload. bindMessage always passes showTime
 * true, so the time row is hidden only when bindMessageTime is called directly with false.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerBinding
import com.normevex.vocoo.models.remote.message.CustomRemoveBrokerMessageData
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 移除公会成员通知 ViewHolder
 */
class SystemRemoveBrokerViewHolder(
    private val binding: AdapterItemChatSystemMessageRemoveBrokerBinding,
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

        // Another payload type or a missing guild_remove_broker ends binding after the time row,
        // leaving the guild and avatar views as they were.
        val data = payload as? CustomRemoveBrokerMessageData ?: return
        val notice = data.guild_remove_broker ?: return

        val guildName = notice.guild?.name ?: ""
        val guildId = notice.guild?.id ?: ""
        binding.tvGuideName.text = guildName
        binding.tvGuideId.text = String.format("ID: %s", guildId)

        notice.leader?.user_base_info?.let { user ->
            ImageHelper.loadWithPlaceholder(binding.avatar, user.avatar ?: "", R.drawable.vd, true)
            bindUserInfoClick(binding.avatar, user)
        } ?: run {
            // With no leader info the avatar gets the same placeholder drawable used while
            // loading.
            resetAvatar(binding)
        }
    }

    companion object {
        private fun resetAvatar(binding: AdapterItemChatSystemMessageRemoveBrokerBinding) {
            binding.avatar.setImageResource(R.drawable.vd)
        }
    }
}
