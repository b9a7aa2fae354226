/*
 * Shows a system message about coins recharged through a seller: the message time, receiver and
 * seller ids with names, the amount and the recharge time. All content fields come from the
 * pay_recharge_coin_via_seller record of the payload.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageCoinRechargeBinding
import com.normevex.vocoo.models.remote.message.CustomCoinRechargeMessageData
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.TimeFormatUtil
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

class SystemCoinRechargeNotificationMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageCoinRechargeBinding,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.timeView.visibility = View.VISIBLE
            binding.timeView.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeView.visibility = View.GONE
        }

        // Parse payload
        with(binding) { 
            
            // return@with leaves only the with block; a payload of another type leaves these views
            // as they were last bound.
            if (payload !is CustomCoinRechargeMessageData) return@with
            val payload = payload as CustomCoinRechargeMessageData
            // This local message is the recharge record and shadows the V2NIMMessage parameter
            // inside the block.
            val message = payload.pay_recharge_coin_via_seller ?: return@with
            
            // Each id line is paired with a name wrapped in parentheses.
            receiverIdView.text = "ID: ${message.receiver_uid}"
            receiverNameView.text = "(${message.receiver_name})"
            
            senderIdView.text = "ID: ${message.seller_uid}"
            senderNameView.text = "(${message.seller_name})"
            
            transferAmountView.setText(message.amount)
            transferTimeView.text = TimeFormatUtil.formatDateMinutes(message.recharge_time)
        }
    }

    private fun Long.formatDuration(): String {
        val hours = TimeUnit.SECONDS.toHours(this)
        val minutes = TimeUnit.SECONDS.toMinutes(this) % 60
        val seconds = this % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

}
