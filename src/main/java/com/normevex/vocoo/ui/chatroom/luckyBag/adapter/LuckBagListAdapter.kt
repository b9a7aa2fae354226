/*
 * Lists lucky bags, each row showing the sender's avatar and a state judged against the time from
 * nowProvider: a mask when the bag is finished or claimed, a claim button when it can be claimed,
 * and a time label. The payload overload repeats the state logic but skips the avatar load, so
 * rows can be refreshed with a payload without reloading images. nowProvider defaults to
 * ServerClock seconds and is a var, so the time source can be swapped.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemLuckBagBinding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagInfoResponse
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock

class LuckBagListAdapter :
    BaseViewBindingQuickAdapter<LuckBagInfoResponse, ItemLuckBagBinding>() {

    /**
     * 当前时间来源，用于判断红包的开始、过期状态和倒计时。
     */
    var nowProvider: () -> Long = { ServerClock.INSTANCE.nowSeconds() }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemLuckBagBinding {
        return ItemLuckBagBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLuckBagBinding>,
        position: Int,
        item: LuckBagInfoResponse?
    ) {
        item ?: return
        // Read once per bind so every check in the row uses the same instant, and the mask, button
        // and label cannot disagree across an expiry boundary.
        val nowSeconds = nowProvider()
        val redpacket = item.redpacket
        // Without a sender, gender 0 is passed for the placeholder choice.
        loadImageOrPlaceholder(
            redpacket?.sender?.user_base_info?.avatar,
            holder.binding.avatar,
            redpacket?.sender?.user_base_info?.gender ?: 0
        )
        // Without a redpacket, the mask, claim and time views are hidden and the time text cleared.
        if (redpacket == null) {
            holder.binding.mask.isVisible = false
            holder.binding.claim.isVisible = false
            holder.binding.time.isVisible = false
            holder.binding.time.text = ""
            return
        }
        // Mask and claim are not opposites: a bag that has not started yet, or one whose is_grabed
        // is null, shows neither.
        val isFinishedOrGrabbed = item.is_grabed == true || redpacket.isGrabOut() || redpacket.isExpire(nowSeconds)
        holder.binding.mask.isVisible = isFinishedOrGrabbed
        holder.binding.claim.isVisible =
            item.is_grabed == false && !redpacket.isGrabOut() && redpacket.isStart(nowSeconds) && !redpacket.isExpire(nowSeconds)
        // Checked in this order: sold out, expired, claimed by this user, countdown. For example,
        // a claimed bag that has since expired shows the finished text.
        val time = when {
            redpacket.isGrabOut() -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_finished.getFormattedString()
            }

            redpacket.isExpire(nowSeconds) -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_finished.getFormattedString()
            }

            item.is_grabed == true -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_claimed.getFormattedString()
            }

            else -> {
                val result = redpacket.getTime(nowSeconds)
                // A blank countdown hides the label, though the blank text is still set below.
                holder.binding.time.isVisible = result.isNotBlank()
                result
            }
        }
        holder.binding.time.text = time
    }

    /**
     * The payloads are not inspected, so any payload leads to this same state refresh.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLuckBagBinding>,
        position: Int,
        item: LuckBagInfoResponse?,
        payloads: List<Any>
    ) {
        item ?: return
        val nowSeconds = nowProvider()
        // Unlike the full bind, a missing redpacket leaves the mask, claim and time views as they
        // were.
        val redpacket = item.redpacket ?: return
        val isFinishedOrGrabbed =
            item.is_grabed == true || redpacket.isGrabOut() || redpacket.isExpire(nowSeconds)
        holder.binding.mask.isVisible = isFinishedOrGrabbed
        holder.binding.claim.isVisible =
            item.is_grabed == false && !redpacket.isGrabOut() && redpacket.isStart(nowSeconds) && !redpacket.isExpire(nowSeconds)
        val time = when {
            redpacket.isGrabOut() -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_finished.getFormattedString()
            }

            redpacket.isExpire(nowSeconds) -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_finished.getFormattedString()
            }

            item.is_grabed == true -> {
                holder.binding.time.isVisible = true
                AppResources.StringIds.luck_bag_claimed.getFormattedString()
            }

            else -> {
                val result = redpacket.getTime(nowSeconds)
                holder.binding.time.isVisible = result.isNotBlank()
                result
            }
        }
        holder.binding.time.text = time
    }
}
