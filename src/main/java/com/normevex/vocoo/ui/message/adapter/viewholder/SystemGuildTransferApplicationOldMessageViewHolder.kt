/*
 * Shows a system chat message about an outgoing guild transfer application: applicant details,
 * title and description, and either a result label or accept and reject buttons, with the accept
 * label counting down to expiry. bindMessageTime clears any running countdown, fills the header
 * from CustomTransferOutMessageData, and passes a result value from GuildMessageExtHelper to
 * updateStatus. Results that are not final start startCountdown, a Runnable that re-posts itself
 * every second on the main handler and is tracked in countdownTask. countdownState and expireTime
 * let the attach listener restart the countdown when the view comes back on screen.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageTransferApplicationOldBinding
import com.normevex.vocoo.models.remote.message.CustomTransferOutMessageData
import com.normevex.vocoo.ui.message.BrokerNoticeType
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

/**
 * 转会老申请Cell
 */
class SystemGuildTransferApplicationOldMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageTransferApplicationOldBinding,
    timestamp: Long,
    messageListener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, messageListener) {

    /**
     * Main-looper handler that runs every countdown tick, so view updates happen on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The latest tick posted to handler. Detaching removes it from the queue but keeps the
     * reference, and the next attach removes it again before restarting.
     */
    private var countdownTask: Runnable? = null
    /**
     * Application id to resume the countdown with; null means no countdown should run, and the
     * attach listener returns early.
     */
    private var countdownState: Int? = null
    /**
     * Expiry in epoch seconds used when resuming; cancelCountdown resets it to 0.
     */
    private var expireTime: Long = 0L

    init {
        setTimestamp(timestamp)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // While a countdown is active, attaching drops any queued tick and starts a fresh
                // chain, which draws the current remaining time at once.
                val id = countdownState ?: return
                countdownTask?.let { handler.removeCallbacks(it) }
                startCountdown(expireTime, id)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Only stops the queued tick; the resume state is kept so that re-attaching
                // continues the countdown.
                countdownTask?.let { handler.removeCallbacks(it) }
            }
        })
    }

    /**
     * Clears the queued tick and the resume state together; bindMessageTime and every final status
     * rely on this to end the countdown.
     */
    private fun cancelCountdown() {
        countdownTask?.let {
            handler.removeCallbacks(it)
            countdownTask = null
        }
        countdownState = null
        expireTime = 0L
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds: 59 gives 00:00:59 and 3600 gives
     * 01:00:00, while hours past 99 simply grow wider.
     */
    private fun formatRemaining(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val sec = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, sec)
    }

    /**
     * Results 0, 1 and -2 each stop the countdown and show their own text in inviteResult. Every
     * other value is treated as pending and handled according to whether expiredTime has passed.
     */
    private fun updateStatus(applicationId: Int, result: Int, expiredTime: Long) {
        when (result) {
            0 -> {
                cancelCountdown()
                binding.inviteAccept.visibility = View.GONE
                binding.inviteReject.visibility = View.GONE
                binding.inviteResult.visibility = View.VISIBLE
                binding.inviteResult.text = binding.root.context.getString(AppResources.StringIds.transferResultZeroText)
            }
            1 -> {
                cancelCountdown()
                binding.inviteAccept.visibility = View.GONE
                binding.inviteReject.visibility = View.GONE
                binding.inviteResult.visibility = View.VISIBLE
                binding.inviteResult.text = binding.root.context.getString(AppResources.StringIds.transferResultOneText)
            }
            -2 -> {
                cancelCountdown()
                binding.inviteAccept.visibility = View.GONE
                binding.inviteReject.visibility = View.GONE
                binding.inviteResult.visibility = View.VISIBLE
                binding.inviteResult.text = binding.root.context.getString(AppResources.StringIds.transferResultMinusTwoText)
            }
            else -> { // 其他状态：未过期时显示倒计时
                // Saved first so the attach listener can resume; the expired branch below clears
                // them through cancelCountdown.
                countdownState = applicationId
                expireTime = expiredTime
                val nowSec = System.currentTimeMillis() / 1000
                val remaining = expiredTime - nowSec
                
                // If the application has already expired, this holder shows the result 0 text
                // instead of the buttons.
                if (remaining <= 0) {
                    cancelCountdown()
                    binding.inviteAccept.visibility = View.GONE
                    binding.inviteReject.visibility = View.GONE
                    binding.inviteResult.visibility = View.VISIBLE
                    binding.inviteResult.text = binding.root.context.getString(AppResources.StringIds.transferResultZeroText)
                } else {
                    // 显示处理按钮并开始倒计时
                    binding.inviteAccept.visibility = View.VISIBLE
                    binding.inviteReject.visibility = View.VISIBLE
                    binding.inviteResult.visibility = View.GONE
                    
                    // 绑定点击事件
                    bindPlayStateClick(binding.inviteAccept, applicationId, true)
                    bindPlayStateClick(binding.inviteReject, applicationId, false)
                    
                    // The first call paints the accept label immediately and then keeps ticking
                    // every second.
                    startCountdown(expiredTime, applicationId)
                }
            }
        }
    }

    /**
     * Each call derives the remaining seconds from the current wall clock, so missed or delayed
     * ticks never drift. While the value is positive, it writes the formatted time into the accept
     * button and schedules another call in 1000 ms. At zero it swaps the buttons for the result 0
     * text and clears the countdown. For an expiry 90 seconds away, the label shows 00:01:30, then
     * 00:01:29 a second later.
     */
    private fun startCountdown(expiredTime: Long, applicationId: Int) {
        val nowSec = System.currentTimeMillis() / 1000
        val remaining = expiredTime - nowSec
        if (remaining <= 0) {
            binding.inviteReject.visibility = View.GONE
            binding.inviteAccept.visibility = View.GONE
            binding.inviteResult.visibility = View.VISIBLE
            binding.inviteResult.text = binding.root.context.getString(AppResources.StringIds.transferResultZeroText)
            cancelCountdown()
        } else {
            // 更新通过按钮显示剩余时间
            binding.inviteAccept.text = ResourceHelper.getFormattedString(AppResources.StringIds.transferCountdownAcceptFormat, formatRemaining(remaining))
            
            // 创建新的倒计时任务
            countdownTask = Runnable {
                startCountdown(expiredTime, applicationId)
            }
            handler.postDelayed(countdownTask!!, 1000)
        }
    }

    override fun bindMessage(item: V2NIMMessage) {
        bindMessageTime(item, true)
    }

    override fun bindMessageTime(item: V2NIMMessage, showTime: Boolean) {
        // Stops any countdown left from a previous bind before the new state is drawn, so an old
        // tick cannot rewrite these buttons.
        cancelCountdown()
        
        if (showTime) {
            binding.time.visibility = View.VISIBLE
            binding.time.text = DateUtils.formatDate(item.createTime)
        } else {
            binding.time.visibility = View.GONE
        }
        
        // Other payload types only update the time line.
        if(payload is CustomTransferOutMessageData ){
            val guildTransferOutApplicationMessageData = (payload as CustomTransferOutMessageData).guild_transfer_out_application

            if(guildTransferOutApplicationMessageData != null){
                // A present applicant loads its avatar with the default drawable as placeholder
                // and makes the avatar open user info; a null applicant restores the default image
                // through resetAvatar.
                guildTransferOutApplicationMessageData.applicant?.let { applicant ->
                    ImageHelper.loadWithPlaceholder(binding.avatar, applicant.user_base_info.avatar ?: "", AppResources.DrawableRes.defaultAvatar, true)
                    bindUserInfoClick(binding.avatar, applicant.user_base_info)
                } ?: resetAvatar(this)

                // 设置标题、描述、用户信息
                binding.title.text = guildTransferOutApplicationMessageData.title ?: ""
                binding.desc.text = guildTransferOutApplicationMessageData.content ?: ""

                // 设置申请人信息
                val userName = guildTransferOutApplicationMessageData.applicant?.user_base_info?.nickname ?: ""
                binding.userName.text = userName
                // A missing uid is shown as ID: 0.
                val userId = guildTransferOutApplicationMessageData.applicant?.user_base_info?.uid ?: 0L
                binding.userId.text = String.format("ID: %s", userId)

                // 获取状态和过期时间
                guildTransferOutApplicationMessageData.application?.let { application ->
                    val applicationId = application.id
                    val expiredTime = application.expired_time

                    // 判断result值
                    val result = GuildMessageExtHelper.getResultValue(item, BrokerNoticeType.TRANSFER_APPLICATION_OLD, applicationId)

                    // UI显示
                    updateStatus(applicationId, result, expiredTime)
                }
            }

        }
    }

    companion object {
        /**
         * Puts the default avatar back so that an image from an earlier bind of this holder does
         * not remain.
         */
        private fun resetAvatar(view: SystemGuildTransferApplicationOldMessageViewHolder) {
            view.binding.avatar.setImageResource(AppResources.DrawableRes.defaultAvatar)
        }
    }
}
