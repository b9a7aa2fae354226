/*
 * Shows the outcome of a revenue-share change: the broker's avatar, name and ID, the new share as
 * a coloured percentage, and an accepted or declined label. Everything after the time row comes
 * from the payload, and binding stops early if the payload is another type or holds no result.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageUpdateRevenueShareResultBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareResultMessageData
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 提成比例调整结果 ViewHolder（Guild系统消息）
 */
class SystemUpdateRevenueShareResultViewHolder(
    private val binding: AdapterItemChatSystemMessageUpdateRevenueShareResultBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    init { this.timestamp = timestamp }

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

        val data = payload as? CustomUpdateRevenueShareResultMessageData ?: return
        val res = data.guild_update_revenue_share_result ?: return

        // Without broker info only the avatar is reset; name and ID keep their previous text.
        res.broker?.let { broker ->
            ImageHelper.loadWithPlaceholder(binding.avatar, broker.user_base_info.avatar ?: "", R.drawable.vd, true)
            binding.userName.text = broker.user_base_info.nickname ?: ""
            binding.userId.text = String.format("ID: %s", broker.user_base_info.uid)
            bindUserInfoClick(binding.avatar, broker.user_base_info)
        } ?: run {
            resetAvatar(binding)
        }

        val newShare = res.new_revenue_share ?: "0.0"
        val nickname = UserSessionManager.getInstance().nickname
        // The nickname only gates this step; the string is formatted with the percent alone.
        if (nickname != null) {
            // Goes through Double before BigDecimal, shifts two places right and truncates: "0.3"
            // gives "30%", and text that is not a number gives "0%".
            val percent = try { "${newShare.toDouble().toBigDecimal().movePointRight(2).toInt()}%" } catch (e: Exception) { "0%" }
            val text = ResourceText.getFormattedString(R.string.Im, percent)!!
            // The span covers just the percent found in the formatted text.
            val start = text.indexOf(percent)
            val end = start + percent.length
            val spannable = android.text.SpannableString(text)
            spannable.setSpan(ForegroundColorSpan(ResourceText.getColor(R.color.A)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.inviteDesc.text = spannable
        }

        bindAccept(res.accept)
    }

    private fun bindAccept(accept: Boolean) {
        // Accepted shows the extra resultTips view with the Hm label; declined hides it and uses
        // Jm.
        if (accept) {
            binding.resultTips.visibility = View.VISIBLE
            binding.result.text = binding.root.context.getString(R.string.Hm)
        } else {
            binding.resultTips.visibility = View.GONE
            binding.result.text = binding.root.context.getString(R.string.Jm)
        }
    }

    companion object {
        private fun resetAvatar(binding: AdapterItemChatSystemMessageUpdateRevenueShareResultBinding) {
            binding.avatar.setImageResource(R.drawable.vd)
        }
    }
}
