/*
 * Renders a system notice about a request to join a guild, with the applicant's profile, accept
 * and reject buttons, and a result label. bindMessageTime does the full bind: it resets the timer,
 * fills the time, titles and profile from the payload, looks up the stored result for the
 * application id and passes it to updateState. While the application is pending and not expired,
 * startCountdown reposts itself every second and writes the remaining time into the reject button.
 * An attach listener stops the ticks when the row leaves the window and resumes them when it
 * returns.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageApplyJoinGuildBinding
import com.normevex.vocoo.models.remote.message.CustomGuildJoinMessageData
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.ui.message.ResultType
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

/**
 * 系统消息通知视图Holder
 */
class SystemApplyJoinGuildMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageApplyJoinGuildBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Uses the main looper, so every tick runs on the UI thread, where the buttons can be changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingTick: Runnable? = null
    private var applicationId: Int? = null
    /**
     * Expiry in epoch seconds for the pending application; 0 means there is no countdown to
     * resume.
     */
    private var expiredTime: Long = 0

    init {
        this.timestamp = timestamp
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val id = applicationId ?: return
                // Checking pendingTick for null prevents a second chain of ticks. applicationId
                // and expiredTime survive a detach, so a pending row resumes with the correct
                // remaining time.
                if (pendingTick == null && expiredTime > 0) startCountdown(expiredTime, id)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removing the queued tick stops the handler from updating a row that is off
                // screen.
                pendingTick?.let { handler.removeCallbacks(it) }
                pendingTick = null
            }
        })
    }

    /**
     * Called when a row reaches a final state or is rebound. Clearing applicationId also stops the
     * attach listener from restarting the countdown.
     */
    private fun clearTimer() {
        pendingTick?.let { handler.removeCallbacks(it) }
        pendingTick = null
        applicationId = null
        expiredTime = 0
    }

    /**
     * For 3725 seconds this gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, so "01:02:05". Hours
     * are not wrapped, so 100 hours prints as "100:00:00".
     */
    private fun formatCountdown(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }

    private fun updateState(id: Int, resultValue: Int, expiry: Long) {
        // 0 and 1 are final results and show only the result button. Any other value is treated as
        // pending.
        when (resultValue) {
            0 -> {
                clearTimer()
                binding.acceptButton.visibility = View.GONE
                binding.rejectButton.visibility = View.GONE
                binding.resultButton.visibility = View.VISIBLE
                binding.resultButton.text = binding.root.context.getString(R.string.rm)
            }
            1 -> {
                clearTimer()
                binding.acceptButton.visibility = View.GONE
                binding.rejectButton.visibility = View.GONE
                binding.resultButton.visibility = View.VISIBLE
                binding.resultButton.text = binding.root.context.getString(R.string.vm)
            }
            else -> { // 待处理
                applicationId = id
                expiredTime = expiry
                // expiry is in seconds, so the current time in milliseconds is divided by 1000.
                // For example, expiry 1000090 with now 1000000 leaves 90 seconds, shown as
                // "00:01:30".
                val now = System.currentTimeMillis() / 1000
                if (expiry - now <= 0) {
                    clearTimer()
                    binding.acceptButton.visibility = View.GONE
                    binding.rejectButton.visibility = View.GONE
                    binding.resultButton.visibility = View.VISIBLE
                    binding.resultButton.text = binding.root.context.getString(R.string.vm)
                } else {
                    binding.acceptButton.visibility = View.VISIBLE
                    binding.rejectButton.visibility = View.VISIBLE
                    binding.resultButton.visibility = View.GONE
                    bindSelectClick(binding.acceptButton, id, true)
                    bindSelectClick(binding.rejectButton, id, false)
                    startCountdown(expiry, id)
                }
            }
        }
    }

    /**
     * Rechecks the remaining time on each tick, so a row that stays on screen switches to the
     * R.string.vm result once the expiry passes.
     */
    private fun startCountdown(expiry: Long, id: Int) {
        val remain = expiry - System.currentTimeMillis() / 1000
        if (remain <= 0) {
            binding.rejectButton.visibility = View.GONE
            binding.acceptButton.visibility = View.GONE
            binding.resultButton.visibility = View.VISIBLE
            binding.resultButton.text = binding.root.context.getString(R.string.vm)
            clearTimer()
            return
        }
        val countdownStr = formatCountdown(remain)
        binding.rejectButton.text = ResourceHelper.getFormattedString(R.string.um ,countdownStr)
        // The runnable calls this method again, so the countdown continues as a chain of
        // one-second posts until expiry, detach or clearTimer.
        val tick = Runnable { startCountdown(expiry, id) }
        pendingTick = tick
        handler.postDelayed(tick, 1000)
    }

    override fun bindMessage(message: V2NIMMessage) {
        // Always passes true, so this path always shows the time line.
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, isDateMoreBefore: Boolean) {
        // A recycled holder may still have a tick queued from its previous message. Dropping it
        // first keeps that tick from rewriting this row's reject button or buttons.
        clearTimer()
        if (isDateMoreBefore) {
            binding.timeView.visibility = View.VISIBLE
            binding.timeView.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeView.visibility = View.GONE
        }
        // Without this payload type or a leader_audit_streamer, the method returns early and the
        // rest of the row keeps whatever an earlier bind put there.
        val data = payload as? CustomGuildJoinMessageData ?: return
        val leaderInfo = data.leader_audit_streamer ?: return
        val brokerName = leaderInfo.broker_name
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the broker name
        // and switches the title.
        if (!TextUtils.isEmpty(brokerName)) {
            binding.joinNameView.visibility = View.VISIBLE
            binding.joinNameView.text = brokerName
            binding.joinTitleView.text =
                ResourceHelper.getString(R.string.sm)
        } else {
            binding.joinNameView.visibility = View.GONE
            binding.joinTitleView.text =
                ResourceHelper.getString( R.string.tm)
        }
        val applicantUserInfo = leaderInfo.user_profile
        if (applicantUserInfo != null) {
            ImageHelper.loadWithPlaceholder(
                binding.avatar,
                applicantUserInfo.user_base_info.avatar ?: "",
                R.drawable.vd,
                true
            )
            binding.userNameView.text = applicantUserInfo.user_base_info.nickname ?: ""
            binding.userIdView.text = String.format("ID: %s", applicantUserInfo.user_base_info.uid)
            bindUserInfoClick(binding.avatar, applicantUserInfo.user_base_info)
        } else {
            binding.avatar.setImageResource(R.drawable.vd)
        }
        // Without an application, the buttons are hidden.
        val application = leaderInfo.application ?: run {
            binding.acceptButton.visibility = View.GONE
            binding.rejectButton.visibility = View.GONE
            binding.resultButton.visibility = View.GONE
            return
        }
        val id = application.id
        val expiry = application.expired_time
        val resultValue = GuildMessageExtHelper.getResultValue(message, ResultType.APPLY_JOIN, id)
        updateState(id, resultValue, expiry)
    }

}
