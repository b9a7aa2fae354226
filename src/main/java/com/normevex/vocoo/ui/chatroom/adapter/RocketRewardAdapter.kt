/*
 * Fills rocket reward cells with an icon loaded over a placeholder, the name, an optional
 * subscript, and a validity label. For reward_type 3 the subscript text depends on isOwnerReward,
 * and every other type hides it. The validity label is hidden when valid_duration is "-1".
 * Otherwise valid_duration is converted to a future timestamp and formatted as remaining time, and
 * an empty result hides the label as well.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterRocketItemRewardGiftBinding
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.toFutureTimestamp
import com.normevex.vocoo.models.remote.response.RockReward
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper

class RocketRewardAdapter : BaseViewBindingQuickAdapter<RockReward, AdapterRocketItemRewardGiftBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterRocketItemRewardGiftBinding {
        return AdapterRocketItemRewardGiftBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterRocketItemRewardGiftBinding>,
        position: Int,
        item: RockReward?
    ) {
        val item = item ?: return
        val binding = holder.binding

        ImageHelper.loadWithPlaceholder(
            imageView = binding.ivRewardIcon,
            url = item.icon,
            placeholder = AppResources.drawable.visiting_default,
        )

        binding.tvRewardName.text = item.name

        // The else branch is needed because cells are reused, and a cell bound to a type 3 reward
        // would otherwise keep its subscript.
        if (item.reward_type == 3) {
            binding.tvSubscript.isVisible = true
            val textRes = if (item.isOwnerReward) {
                AppResources.string.overall_main
            } else {
                AppResources.string.overall_sub
            }
            binding.tvSubscript.text = ResourceHelper.getString(textRes)
        } else {
            binding.tvSubscript.isVisible = false
        }

        val validDuration = item.valid_duration
        if (validDuration == "-1") {
            // isInvisible keeps the label's space, so the cell's height stays the same whether or
            // not a time is shown.
            binding.tvRewardTime.isInvisible = true
        } else {
            binding.tvRewardTime.isVisible = true

            val futureTimestampMs = validDuration.toFutureTimestamp()
            val actualValidDuration = futureTimestampMs.formatRemainingTime()
            // Without this check, an empty formatted time would display a lone "x".
            if (actualValidDuration.isNotEmpty()) {
                binding.tvRewardTime.text =  "x${actualValidDuration}"
            } else {
                binding.tvRewardTime.isInvisible = true
            }
        }
    }
}
