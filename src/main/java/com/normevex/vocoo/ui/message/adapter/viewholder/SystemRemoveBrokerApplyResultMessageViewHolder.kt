/*
 * Shows the outcome of a remove-broker application: the time, the broker's avatar, name and ID,
 * and an accepted or rejected label. bindMessage always shows the time; bindMessageTime then reads
 * guild_remove_broker_result from the payload. It stops after the time when the payload is another
 * type or that block is null.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import androidx.core.view.isVisible
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding
import com.normevex.vocoo.models.remote.message.CustomRemoveBrokerApplyResultMessageData
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class SystemRemoveBrokerApplyResultMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding,
    timestamp: Long,
    listener: MessageItemListener?,
) : BaseMessageViewHolder(binding.root, listener) {

    init {
        setTimestamp(timestamp)
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.timeText.isVisible = true
            binding.timeText.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeText.isVisible = false
        }

        if (payload !is CustomRemoveBrokerApplyResultMessageData) return
        val data = (payload as CustomRemoveBrokerApplyResultMessageData).guild_remove_broker_result ?: return

        val broker = data.broker
        // With a null broker, only the avatar is reset; the name and ID views are not written in
        // that branch.
        if (broker != null) {
            ImageHelper.loadWithPlaceholder(
                binding.avatar,
                broker.user_base_info.avatar.orEmpty(),
                AppResources.DrawableRes.default_avatar,
                true
            )
            binding.tvUserName.text = broker.user_base_info.nickname.orEmpty()
            binding.tvUserId.text = String.format("ID: %s", broker.user_base_info.uid)
            // The user click is bound to the avatar only, not to the name or ID text.
            bindUserInfoClick(binding.avatar, broker.user_base_info)
        } else {
            setDefaultAvatar()
        }

        // This runs whether or not a broker is present; the accept flag picks between the
        // remove_broker_accepted and remove_broker_rejected strings.
        setResultText(data.accept)
    }

    private fun setDefaultAvatar() {
        binding.avatar.setImageResource(AppResources.DrawableRes.default_avatar)
    }

    private fun setResultText(accepted: Boolean) {
        if (accepted) {
            binding.resultBtn.text = binding.root.context.getString(AppResources.StringIds.remove_broker_accepted)
        } else {
            binding.resultBtn.text = binding.root.context.getString(AppResources.StringIds.remove_broker_rejected)
        }
    }
}
