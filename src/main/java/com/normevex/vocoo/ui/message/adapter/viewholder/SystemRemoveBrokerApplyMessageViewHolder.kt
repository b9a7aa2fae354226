/*
 * Shows a guild remove-broker application with accept and reject buttons and a live countdown to
 * the invite's expiry. bindMessageTime stops any running countdown, then fills the time, avatar,
 * guild name and ID. It reads a result value for this invite from GuildMessageExtHelper and passes
 * it to updateState. updateState shows a fixed label for 0 or 1; otherwise it checks expired_time
 * and, while that lies ahead, starts tickCountdown, which posts itself again every second on the
 * main-thread handler. An attach listener pauses the queued tick when the view leaves the window
 * and resumes it when the view returns.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageRemoveBrokerApplyBinding
import com.normevex.vocoo.models.remote.message.CustomRemoveBrokerApplyMessageData
import com.normevex.vocoo.ui.message.BrokerNoticeType
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

class SystemRemoveBrokerApplyMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageRemoveBrokerApplyBinding,
    timestamp: Long,
    listener: MessageItemListener?,
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * The handler is bound to the main looper, so each tick runs on the UI thread, where the views
     * may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the tick currently queued on the handler; null means no countdown is running.
     */
    private var countdownTask: Runnable? = null
    private var status: Int? = null
    private var expireTime: Long = 0L

    init {
        setTimestamp(timestamp)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing first keeps a second copy from being queued; the reposted tick reads
                // the clock again, so time spent detached is skipped rather than replayed.
                countdownTask?.let { handler.removeCallbacks(it); handler.post(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // countdownTask is left set so that the next attach can resume it.
                countdownTask?.let { handler.removeCallbacks(it) }
            }
        })
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        // Cancelling first matters for recycled holders; otherwise a tick for the previous
        // message's invite would keep rewriting this row's reject button.
        cancelCountdown()
        if (showTime) {
            binding.timeText.isVisible = true
            binding.timeText.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeText.isVisible = false
        }

        if (payload !is CustomRemoveBrokerApplyMessageData) return
        val data = (payload as CustomRemoveBrokerApplyMessageData).guild_remove_broker ?: return

        val guideInfo = data.leader
        if (guideInfo != null) {
            ImageHelper.loadWithPlaceholder(
                binding.guideOwnerUserAvatar,
                guideInfo.user_base_info.avatar.orEmpty(),
                AppResources.DrawableRes.default_avatar,
                true
            )
        } else {
            // With no leader, the avatar gets the default_avatar drawable directly and no image is
            // loaded.
            setDefaultAvatar()
        }

        binding.tvGuideName.text = data.guild?.name.orEmpty()
        // A missing guild or id shows "ID: 0".
        binding.tvGuideId.text = String.format("ID: %s", data.guild?.id ?: 0L)

        val invite = data.invite ?: return
        // The value is looked up by message, notice type and invite id; anything other than 0 or 1
        // leads to the expiry check below.
        val status = GuildMessageExtHelper.getResultValue(
            message,
            BrokerNoticeType.REMOVE_BROKER_APPLY,
            invite.id
        )
        updateState(invite.id, status, invite.expired_time)
    }

    private fun setDefaultAvatar() {
        binding.guideOwnerUserAvatar.setImageResource(AppResources.DrawableRes.default_avatar)
    }

    /**
     * Status 0 shows invite_handled and status 1 shows invite_closed, both with the buttons
     * hidden; other values compare expired (in seconds) with the current epoch second.
     */
    private fun updateState(id: Int, status: Int, expired: Long) {
        when (status) {
            0 -> {
                cancelCountdown()
                binding.inviteAcceptBtn.isVisible = false
                binding.inviteRejectBtn.isVisible = false
                binding.inviteResultBtn.isVisible = true
                binding.inviteResultBtn.text = binding.root.context.getString(AppResources.StringIds.invite_handled)
            }
            1 -> {
                cancelCountdown()
                binding.inviteAcceptBtn.isVisible = false
                binding.inviteRejectBtn.isVisible = false
                binding.inviteResultBtn.isVisible = true
                binding.inviteResultBtn.text = binding.root.context.getString(AppResources.StringIds.invite_closed)
            }
            else -> {
                this.status = id
                this.expireTime = expired
                // Example: expired = 1000600 and the clock at 1000000 s leave 600 s, so the
                // buttons show and the reject button reads the countdown for 00:10:00.
                val remainingSeconds = expired - (System.currentTimeMillis() / 1000)
                // An invite already past its time at bind shows invite_closed; invite_expired
                // appears only when the countdown runs out while the row is on screen.
                if (remainingSeconds <= 0) {
                    cancelCountdown()
                    binding.inviteAcceptBtn.isVisible = false
                    binding.inviteRejectBtn.isVisible = false
                    binding.inviteResultBtn.isVisible = true
                    binding.inviteResultBtn.text = binding.root.context.getString(AppResources.StringIds.invite_closed)
                } else {
                    binding.inviteAcceptBtn.isVisible = true
                    binding.inviteRejectBtn.isVisible = true
                    binding.inviteResultBtn.isVisible = false
                    bindImageStateClick(binding.inviteAcceptBtn, id, true)
                    bindImageStateClick(binding.inviteRejectBtn, id, false)
                    // The first tick runs at once, setting the label and queuing the next one.
                    tickCountdown(expired, id)
                }
            }
        }
    }

    private fun tickCountdown(expired: Long, id: Int) {
        // The remaining time is recomputed from the wall clock on each tick rather than counted
        // down, so late handler callbacks do not add up to drift.
        val remainingSeconds = expired - (System.currentTimeMillis() / 1000)
        if (remainingSeconds <= 0) {
            binding.inviteRejectBtn.isVisible = false
            binding.inviteAcceptBtn.isVisible = false
            binding.inviteResultBtn.isVisible = true
            binding.inviteResultBtn.text = binding.root.context.getString(AppResources.StringIds.invite_expired)
            cancelCountdown()
            return
        }
        binding.inviteRejectBtn.text = ResourceHelper.getFormattedString(
            AppResources.StringIds.invite_countdown,
            formatCountdown(remainingSeconds)
        )
        // Each tick stores a new Runnable before posting it, so cancelCountdown and the detach
        // listener always remove the one that is actually queued.
        countdownTask = Runnable { tickCountdown(expired, id) }
        handler.postDelayed(countdownTask!!, 1000)
    }

    private fun cancelCountdown() {
        countdownTask?.let { handler.removeCallbacks(it) }
        countdownTask = null
        status = null
        expireTime = 0L
    }

    /**
     * Hours do not wrap into days: 3725 s gives "01:02:05" (minutes 62 % 60 = 2), and 90000 s
     * gives "25:00:00".
     */
    private fun formatCountdown(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
