/*
 * Shows a reward image message for two payload kinds, a distribution reward or a reward received
 * from others. Tapping the image forwards the nested reward data to the listener, tagged
 * DISTRIBUTION or TRANSFER, so the listener can tell which kind of reward was tapped. The click
 * handler and the image are set only for these two kinds.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageDistributionRewardBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.models.remote.message.CustomDistributionRewardMessageData
import com.normevex.vocoo.models.remote.message.CustomDistributionRewardOthersMessageData
import com.normevex.vocoo.models.remote.message.RewardMessageType
import com.normevex.vocoo.utils.DateUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class SystemDistributionRewardMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageDistributionRewardBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    /**
     * A payload of neither kind leaves the click handler and the image from the previous bind on
     * the recycled view.
     */
    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.timeView.visibility = View.VISIBLE
            binding.timeView.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeView.visibility = View.GONE
        }

        // Parse payload

        if (payload is CustomDistributionRewardMessageData) {
            val data = payload as CustomDistributionRewardMessageData
            // The handler reads distribution_reward when tapped, so a null reward makes the tap do
            // nothing.
            binding.reward.setDebouncedClick {
                handleDistributionClick(data)
            }

            (payload as CustomDistributionRewardMessageData).distribution_reward?.let { message ->
                message.image?.let {
                    binding.reward.loadImage(it)
                }
            }
        }

        if (payload is CustomDistributionRewardOthersMessageData) {
            val data = payload as CustomDistributionRewardOthersMessageData
            // Same pattern as above, with receive_reward_from_others as the reward data.
            binding.reward.setDebouncedClick {
                handleOthersRewardClick(data)
            }

            (payload as CustomDistributionRewardOthersMessageData).receive_reward_from_others?.let { message ->
                message.image?.let {
                    binding.reward.loadImage(it)
                }
            }
        }
    }

    /**
     * Passes only the nested reward, not the whole payload, and does nothing when that reward or
     * the listener is null.
     */
    private fun handleDistributionClick(payload: CustomDistributionRewardMessageData) {
        payload.distribution_reward?.let {
            listener?.onRewardClick(it, RewardMessageType.DISTRIBUTION)
        }
    }

    /**
     * Mirrors handleDistributionClick, but tags the reward as TRANSFER so the listener can tell
     * the two kinds apart.
     */
    private fun handleOthersRewardClick(payload: CustomDistributionRewardOthersMessageData) {
        payload.receive_reward_from_others?.let {
            listener?.onRewardClick(it, RewardMessageType.TRANSFER)
        }
    }
}
