/*
 * Shows a guild leader's invitation to change the user's revenue share, with accept and reject
 * buttons and a live countdown to the invite's expiry. Binding asks GuildMessageExtHelper for the
 * result recorded on the message: 1 or 0 shows a fixed result label, otherwise the buttons stay up
 * while tick reposts itself every second on a main-thread Handler to refresh the reject label.
 * inviteId, expireTime and countdownTask carry the running countdown so an attach listener can
 * pause it on detach and resume it on reattach; stopCountdown clears all three.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageUpdateRevenueShareBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareMessageData
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.ui.message.ResultType
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 提成比例调整邀请 ViewHolder（Guild系统消息）
 */
class SystemUpdateRevenueShareMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageUpdateRevenueShareBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Non-null only while a countdown is pending, which tells the attach listener to resume
     * ticking.
     */
    private var inviteId: Int? = null
    /**
     * Expiry in epoch seconds, compared with currentTimeMillis divided by 1000.
     */
    private var expireTime: Long = 0L
    /**
     * The runnable currently posted; null means nothing is scheduled.
     */
    private var countdownTask: Runnable? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    init {
        this.timestamp = timestamp
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val id = inviteId
                // The countdownTask check stops a reattach from posting a second runnable
                // alongside one already scheduled.
                if (id != null && countdownTask == null) tick(expireTime, id)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removing the callback halts ticks while off screen but keeps inviteId and
                // expireTime, so a later attach resumes from the stored expiry.
                countdownTask?.let { handler.removeCallbacks(it) }
                countdownTask = null
            }
        })
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        // A recycled holder may still have a tick scheduled for its previous message; cancelling
        // first stops it rewriting this item's reject label.
        stopCountdown()

        if (showTime) {
            binding.time.visibility = View.VISIBLE
            binding.time.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.time.visibility = View.GONE
        }

        val data = payload as? CustomUpdateRevenueShareMessageData ?: return
        val notice = data.guild_update_revenue_share ?: return

        notice.leader?.let { leader ->
            ImageHelper.loadWithPlaceholder(binding.avatar, leader.user_base_info.avatar ?: "", R.drawable.vd, true)
        } ?: resetLeaderAvatar(binding)

        val guildName = notice.guild?.name ?: ""
        val shareRevenueStr = notice.invite?.share_revenue ?: "0.0"
        // The invite text is built only when the session has a nickname; otherwise inviteDesc is
        // left untouched.
        val nickname = UserSessionManager.getInstance().nickname
        if (nickname != null) {
            // Shifts the decimal two places and truncates: "0.355" becomes 35.5 and then "35%";
            // text BigDecimal cannot parse gives "0%".
            val percent = try { "${BigDecimal(shareRevenueStr.trim()).movePointRight(2).toInt()}%" } catch (e: Exception) { "0%" }
            val text = ResourceText.getFormattedString(R.string.Gm, nickname, percent)!!
            // Locates the percent inside the formatted string so only that part gets the colour
            // span.
            val start = text.indexOf(percent)
            val end = start + percent.length
            val spannable = SpannableString(text)
            spannable.setSpan(ForegroundColorSpan(ResourceText.getColor(R.color.A)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.inviteDesc.text = spannable
        }

        binding.guideName.text = guildName
        binding.guideId.text = String.format("ID: %s", notice.guild?.id ?: 0L)

        // 结果驱动
        notice.invite?.let { inv ->
            val result = GuildMessageExtHelper.getResultValue(message, ResultType.UPDATE_REVENUE_SHARE, inv.id)
            // The result stored on the message for this invite id decides between a final label
            // and a live countdown.
            updateCountdown(inv.id, result, inv.expired_time)
        }
    }

    private fun updateCountdown(id: Int, result: Int, expiredTime: Long) {
        when (result) {
            // Result 1 shows the nm label, the same one shown once the invite expires.
            1 -> {
                stopCountdown()
                binding.inviteAccept.visibility = View.GONE
                binding.inviteReject.visibility = View.GONE
                binding.inviteResult.visibility = View.VISIBLE
                binding.inviteResult.text = binding.root.context.getString(R.string.nm)
            }
            0 -> {
                stopCountdown()
                binding.inviteAccept.visibility = View.GONE
                binding.inviteReject.visibility = View.GONE
                binding.inviteResult.visibility = View.VISIBLE
                binding.inviteResult.text = binding.root.context.getString(R.string.rm)
            }
            else -> {
                // Stored before the expiry check; the expired branch then clears them again
                // through stopCountdown.
                inviteId = id
                expireTime = expiredTime
                // Example: expiredTime 1000 with the clock at 940 seconds leaves 60, so the
                // buttons stay and tick starts.
                val remaining = expiredTime - System.currentTimeMillis() / 1000
                if (remaining <= 0) {
                    stopCountdown()
                    binding.inviteAccept.visibility = View.GONE
                    binding.inviteReject.visibility = View.GONE
                    binding.inviteResult.visibility = View.VISIBLE
                    binding.inviteResult.text = binding.root.context.getString(R.string.nm)
                } else {
                    binding.inviteAccept.visibility = View.VISIBLE
                    binding.inviteReject.visibility = View.VISIBLE
                    binding.inviteResult.visibility = View.GONE
                    bindReadStatusClick(binding.inviteAccept, id, true)
                    bindReadStatusClick(binding.inviteReject, id, false)
                    tick(expiredTime, id)
                }
            }
        }
    }

    private fun stopCountdown() {
        countdownTask?.let { handler.removeCallbacks(it) }
        countdownTask = null
        inviteId = null
        expireTime = 0L
    }

    private fun tick(expiredAt: Long, id: Int) {
        val remaining = expiredAt - System.currentTimeMillis() / 1000
        // Expiry during ticking switches to the same expired label as updateCountdown and stops
        // rescheduling.
        if (remaining <= 0) {
            binding.inviteReject.visibility = View.GONE
            binding.inviteAccept.visibility = View.GONE
            binding.inviteResult.visibility = View.VISIBLE
            binding.inviteResult.text = binding.root.context.getString(R.string.nm)
            stopCountdown()
            return
        }
        binding.inviteReject.text = ResourceText.getFormattedString(R.string.mm, formatDuration(remaining))
        // Each tick schedules the next one a second later, so the label refreshes once per second
        // until expiry or cancellation.
        countdownTask = Runnable { tick(expiredAt, id) }
        handler.postDelayed(countdownTask!!, 1000)
    }

    /**
     * Splits seconds into hours, minutes and seconds with hours not capped at 24: 3725 gives
     * 01:02:05 and 90000 gives 25:00:00.
     */
    private fun formatDuration(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val sec = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, sec)
    }

    companion object {
        private fun resetLeaderAvatar(binding: AdapterItemChatSystemMessageUpdateRevenueShareBinding) {
            binding.avatar.setImageResource(R.drawable.vd)
        }
    }
}
