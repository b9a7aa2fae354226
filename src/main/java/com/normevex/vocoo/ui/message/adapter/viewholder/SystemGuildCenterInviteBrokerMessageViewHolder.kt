/*
 * Renders a system chat message holding a guild-center broker invite and runs a live expiry
 * countdown while the invite is unanswered. bindMessageTime fills in the time, leader avatar, a
 * description with the share percentage coloured, and the guild name and ID. It then passes the
 * invite's id, resolved state and expiry to updateInviteState. That method either shows a fixed
 * result label, or shows accept and reject buttons and starts startCountdown, which reposts itself
 * every second. countdownRunnable, currentInviteId and expiredTime are shared by binding,
 * cancelCountdown and the attach listener, which pauses ticking on detach and resumes it on
 * reattach.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomGuildCenterInviteBrokerMessageData
import com.normevex.vocoo.ui.message.BrokerNoticeType
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

class SystemGuildCenterInviteBrokerMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Uses the main looper, so every countdown tick runs on the UI thread and can update views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the one pending tick, or null when nothing is posted, so it can be removed on detach,
     * rebind or expiry.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Holds the invite being counted down; it is set only for an unanswered invite and cleared by
     * cancelCountdown, so the attach listener restarts nothing once the invite is settled or
     * expired.
     */
    private var currentInviteId: Int? = null
    /**
     * Expiry in epoch seconds; 0 means no countdown should resume.
     */
    private var expiredTime: Long = 0L

    init {
        setTimestamp(timestamp)
        // Detaching removes the posted tick but keeps currentInviteId and expiredTime, so
        // reattaching resumes from the clock. The null check on countdownRunnable stops a second
        // loop from being posted.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val id = currentInviteId ?: return
                if (countdownRunnable == null && expiredTime > 0L) startCountdown(expiredTime, id)
            }

            override fun onViewDetachedFromWindow(v: View) {
                countdownRunnable?.let { handler.removeCallbacks(it) }
                countdownRunnable = null
            }
        })
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        // Stops any countdown left over from the message this recycled holder showed before,
        // before anything new is drawn.
        cancelCountdown()
        // 时间
        if (showTime) {
            binding.tvTime.visibility = View.VISIBLE
            binding.tvTime.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.tvTime.visibility = View.GONE
        }

        // 数据绑定
        val msgData = payload as? CustomGuildCenterInviteBrokerMessageData
        // Without a broker-invite payload the method returns here, after updating only the time
        // row.
        val invite = msgData?.invite_broker ?: return

        // 头像（leader）
        val leader = invite.leader
        if (leader != null) {
            ImageHelper.loadWithPlaceholder(
                binding.guideOwnerUserAvatar,
                leader.user_base_info.avatar ?: "",
                AppResources.DrawableRes.vd,
                true
            )
        } else {
            resetAvatar()
        }

        // 提成比例
        val share_revenue = invite.invite?.share_revenue ?: "0.0"
        // The description is set only when the session has a nickname.
        val nickname = UserSessionManager.getInstance().nickname
        nickname?.let { nn ->
            var inviteStr = "0%"
            try {
                // share_revenue is a fraction string: "0.15" becomes 15 and shows "15%", while
                // "0.125" is truncated to "12%". Any parse failure keeps "0%".
                inviteStr = "${share_revenue.trim().toBigDecimal().movePointRight(2).toInt()}%"
            } catch (e: Exception) {
            }
            val str = ResourceHelper.getFormattedStringVarargs(
                AppResources.StringIds.pm, nn, inviteStr
            )!!
            // 找到比例的位置，然后设置颜色
            val index = str.indexOf(inviteStr)
            // The span covers the first match of the percentage text: "15%" found at index 20
            // colours indices 20 up to 23 exclusive.
            val endIndex = index + inviteStr.length


            val ss = SpannableString(str)
            val clr = ResourceHelper.getColor(AppResources.ColorRes.A)
            ss.setSpan(ForegroundColorSpan(clr), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvGuildInviteDesc.text = ss
        }
        binding.tvGuideName.setText(invite.guild?.name ?: "")
        // A missing guild shows "ID: 0".
        binding.tvGuideId.text = String.format("ID: %s", invite.guild?.id ?: 0L)

        // 邀请状态
        val inviteData = invite.invite ?: return
        val inviteId = inviteData.id
        val expiredAt = inviteData.expired_time
        // The state is looked up by GuildMessageExtHelper from this message, this notice type and
        // this invite id.
        updateInviteState(
            inviteId = inviteId,
            state = GuildMessageExtHelper.getResultValue(message, BrokerNoticeType.GUIDE_CENTER_INVITE_BRODER, inviteId),
            expiredAt = expiredAt,
        )
    }

    private fun updateInviteState(inviteId: Int, state: Int, expiredAt: Long) {
        // States 0, 1 and -2 each stop the countdown and show only the result label, each with its
        // own string; state 1 uses the same string as an expired invite.
        when (state) {
            0 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.jm)
            }

            1 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
            }

            -2 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.lm)
            }

            else -> { // 未处理或其他状态
                // Any other state counts as unanswered. The fields are saved before the expiry
                // check so the attach listener can resume, and cancelCountdown clears them again
                // if the invite has already expired.
                currentInviteId = inviteId
                expiredTime = expiredAt
                // Compares in epoch seconds: an expiry of 1000 with the clock at 940 leaves 60
                // seconds, so the buttons are shown.
                val remaining = expiredAt - (System.currentTimeMillis() / 1000)
                if (remaining <= 0) {
                    cancelCountdown()
                    binding.btnInviteAccept.visibility = View.GONE
                    binding.btnInviteReject.visibility = View.GONE
                    binding.btnInviteResult.visibility = View.VISIBLE
                    binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
                } else {
                    binding.btnInviteAccept.visibility = View.VISIBLE
                    binding.btnInviteReject.visibility = View.VISIBLE
                    binding.btnInviteResult.visibility = View.GONE
                    // Accept is bound with true and reject with false, both with the same invite
                    // id.
                    bindSecondaryClick(binding.btnInviteAccept, inviteId, true)
                    bindSecondaryClick(binding.btnInviteReject, inviteId, false)
                    startCountdown(expiredAt, inviteId)
                }
            }
        }
    }

    private fun startCountdown(expiredAt: Long, inviteId: Int) {
        // Remaining time is recomputed from the wall clock on every tick, so a late tick does not
        // make the display drift.
        val remaining = expiredAt - (System.currentTimeMillis() / 1000)
        // If the invite expires mid-countdown, the view switches to the expired label and the
        // state is cleared, so reattaching does not restart it.
        if (remaining <= 0) {
            binding.btnInviteReject.visibility = View.GONE
            binding.btnInviteAccept.visibility = View.GONE
            binding.btnInviteResult.visibility = View.VISIBLE
            binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
            cancelCountdown()
            return
        }
        val formatted = formatRemaining(remaining)
        // The countdown text appears on the reject button.
        binding.btnInviteReject.text = ResourceHelper.getFormattedString(
            AppResources.StringIds.mm, formatted
        )
        // Each tick schedules the next one a second later and replaces the stored runnable, so
        // cancelCountdown and detach remove the latest post.
        countdownRunnable = Runnable { startCountdown(expiredAt, inviteId) }
        handler.postDelayed(countdownRunnable!!, 1000)
    }

    private fun cancelCountdown() {
        countdownRunnable?.let {
            handler.removeCallbacks(it)
            countdownRunnable = null
        }
        currentInviteId = null
        expiredTime = 0L
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives "01:02:05". Hours do not wrap, so
     * 360000 seconds prints "100:00:00".
     */
    private fun formatRemaining(seconds: Long): String {
        val h = TimeUnit.SECONDS.toHours(seconds)
        val m = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val s = seconds % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }

    /**
     * Shows the placeholder drawable when the invite has no leader.
     */
    private fun resetAvatar() {
        val drawable = AppResources.DrawableRes.vd
        binding.guideOwnerUserAvatar.setImageResource(drawable)
    }
}
