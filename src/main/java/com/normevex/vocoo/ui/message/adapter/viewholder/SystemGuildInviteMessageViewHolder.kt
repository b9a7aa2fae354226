/*
 * Renders a system chat message carrying a guild-master invite to a streamer, with a per-second
 * expiry countdown while the invite awaits an answer. Binding writes the time, leader avatar, a
 * description built from the session nickname and guild name, and the guild name and ID, then
 * resolves the invite state and hands it to updateInviteState. Settled states show a result label,
 * and only state 0 also shows the agree tips. An unanswered, unexpired invite shows both buttons
 * and starts startCountdown, which reposts itself through the main-thread handler. The countdown
 * fields are shared with cancelCountdown and an attach listener that pauses on detach and resumes
 * on reattach.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageGuildMasterInviteBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomGuildMasterInviteMessageData
import com.normevex.vocoo.ui.message.BrokerNoticeType
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

class SystemGuildInviteMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageGuildMasterInviteBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Posts ticks on the main looper so each one may change views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the latest posted tick, or null when no countdown is running.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Invite id kept only while a countdown may need to resume; cancelCountdown resets it to null.
     */
    private var currentInviteId: Int? = null
    /**
     * Expiry in epoch seconds for the resumable countdown; 0 blocks resuming on attach.
     */
    private var expiredTime: Long = 0L

    init {
        setTimestamp(timestamp)
        // On reattach the countdown restarts only if an unanswered invite is remembered and no
        // tick is pending. On detach only the tick is removed, so the remembered invite survives.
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
        // Clearing first stops a recycled holder from ticking for the invite it showed earlier.
        cancelCountdown()
        // 基础展示
        if (showTime) {
            binding.tvTime.visibility = View.VISIBLE
            binding.tvTime.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.tvTime.visibility = View.GONE
        }

        // 数据绑定
        val msgData = payload as? CustomGuildMasterInviteMessageData
        // A payload of another type, or one without invite_streamer, ends binding after the time
        // row.
        val invite = msgData?.invite_streamer ?: return

        // 头像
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

        val nickname = UserSessionManager.getInstance().nickname
        // A null nickname leaves the description text untouched.
        nickname?.let { nn ->
            binding.tvGuildInviteDesc.text = ResourceHelper.getFormattedStringVarargs(
                AppResources.StringIds.km, nn, invite.guild?.name ?: ""
            )
        }
        binding.tvGuideName.text = invite.guild?.name ?: ""
        // Falls back to "ID: 0" when the guild is absent.
        binding.tvGuideId.text = String.format("ID: %s", invite.guild?.id ?: 0L)

        // 处理邀请状态
        val inviteData = invite.invite ?: return
        val inviteId = inviteData.id
        val expiredAt = inviteData.expired_time
        // The result comes from GuildMessageExtHelper, keyed by message, notice type and invite
        // id.
        updateInviteState(
            inviteId = inviteId,
            state = GuildMessageExtHelper.getResultValue(message, BrokerNoticeType.GUIDE_CENTER_INVITE, inviteId),
            expiredAt = expiredAt,
        )
    }

    private fun updateInviteState(inviteId: Int, state: Int, expiredAt: Long) {
        when (state) {
            0 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                // State 0 is the only case that shows the agree tips.
                binding.tvGuildInviteAgreeTips.visibility = View.VISIBLE
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.jm)
            }

            1 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                binding.tvGuildInviteAgreeTips.visibility = View.GONE
                // Same label string as the expired case below.
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
            }

            -2 -> {
                cancelCountdown()
                binding.btnInviteAccept.visibility = View.GONE
                binding.btnInviteReject.visibility = View.GONE
                binding.btnInviteResult.visibility = View.VISIBLE
                binding.tvGuildInviteAgreeTips.visibility = View.GONE
                binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.lm)
            }

            else -> { // 未处理或其他状态
                // Unhandled states are treated as pending. The id and expiry are stored first for
                // the attach listener, then wiped by cancelCountdown if the deadline has already
                // passed.
                currentInviteId = inviteId
                expiredTime = expiredAt
                // For example, an expiry of 5000 with the clock at 4990 leaves 10 seconds, so the
                // buttons appear and the countdown starts.
                val remaining = expiredAt - (System.currentTimeMillis() / 1000)
                if (remaining <= 0) {
                    cancelCountdown()
                    binding.btnInviteAccept.visibility = View.GONE
                    binding.btnInviteReject.visibility = View.GONE
                    binding.btnInviteResult.visibility = View.VISIBLE
                    binding.tvGuildInviteAgreeTips.visibility = View.GONE
                    binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
                } else {
                    binding.btnInviteAccept.visibility = View.VISIBLE
                    binding.btnInviteReject.visibility = View.VISIBLE
                    binding.btnInviteResult.visibility = View.GONE
                    binding.tvGuildInviteAgreeTips.visibility = View.GONE
                    // Both buttons carry the invite id; the flag is true for accept and false for
                    // reject.
                    bindActionClick(binding.btnInviteAccept, inviteId, true)
                    bindActionClick(binding.btnInviteReject, inviteId, false)
                    startCountdown(expiredAt, inviteId)
                }
            }
        }
    }

    private fun startCountdown(expiredAt: Long, inviteId: Int) {
        // Recomputing from the clock on each tick keeps the shown time correct even if a post runs
        // late.
        val remaining = expiredAt - (System.currentTimeMillis() / 1000)
        // Reaching expiry during the countdown shows the expired label and clears state. The tips
        // were already hidden when the countdown was started.
        if (remaining <= 0) {
            binding.btnInviteReject.visibility = View.GONE
            binding.btnInviteAccept.visibility = View.GONE
            binding.btnInviteResult.visibility = View.VISIBLE
            binding.btnInviteResult.text = binding.root.context.getString(AppResources.StringIds.nm)
            cancelCountdown()
            return
        }
        val formatted = formatRemaining(remaining)
        // The remaining time is written into the reject button's label.
        binding.btnInviteReject.text = ResourceHelper.getFormattedString(
            AppResources.StringIds.mm, formatted
        )
        // The tick reschedules itself one second ahead and stores the new runnable so it can be
        // removed later.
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
     * Formats as hh:mm:ss without wrapping hours: 59 gives "00:00:59", and 86400 gives "24:00:00".
     */
    private fun formatRemaining(seconds: Long): String {
        val h = TimeUnit.SECONDS.toHours(seconds)
        val m = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val s = seconds % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }

    /**
     * Used when the invite has no leader, so a recycled avatar does not show a previous image.
     */
    private fun resetAvatar() {
        val drawable = AppResources.DrawableRes.vd
        binding.guideOwnerUserAvatar.setImageResource(drawable)
    }
}
