/*
 * Renders a system chat message that invites the user into a broker's guild, showing the leader's
 * avatar, a description, the guild name and id, and either accept and reject buttons with a live
 * countdown or a final result label. bindMessageTime stops any running countdown, fills the views
 * from the payload, then hands the invite to updateState. updateState picks accepted, invalid or
 * pending from the result value and the expiry time. For a pending invite it stores the invite id
 * and expiry in status and expiredTime and starts refreshCountdown, which reposts itself every
 * second on the main-thread handler. The attach listener stops that chain on detach and restarts
 * it from the stored fields on reattach.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.message.CustomBrokerGuildMasterInviteMessageData
import com.normevex.vocoo.ui.message.BrokerNoticeType
import com.normevex.vocoo.ui.message.GuildMessageExtHelper
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.concurrent.TimeUnit

/**
 * timestamp is passed to setTimestamp in init, and listener goes to the base holder.
 */
class SystemBrokerGuildInviteMessageViewHolder(
    private val binding: AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding,
    timestamp: Long,
    listener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * Bound to the main looper so that every tick runs on the UI thread, where the binding's views
     * are touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The tick that is queued now, or null when no chain is scheduled; the attach listener checks
     * it so it does not start a second chain.
     */
    private var tickRunnable: Runnable? = null
    /**
     * Holds the invite id of a pending invite, and is null when no countdown is due: accepted,
     * invalid, expired or not yet bound.
     */
    private var status: Int? = null
    /**
     * Expiry in epoch seconds, compared against System.currentTimeMillis() / 1000.
     */
    private var expiredTime: Long = 0L

    init {
        setTimestamp(timestamp)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val inviteId = status
                // Restarts only when a pending invite is stored and no tick is queued, so
                // reattaching never doubles the chain.
                if (inviteId != null && tickRunnable == null) refreshCountdown(expiredTime, inviteId)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Clears only the runnable and keeps status and expiredTime, so a later attach can
                // resume the countdown.
                tickRunnable?.let { handler.removeCallbacks(it) }
                tickRunnable = null
            }
        })
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        // The holder is recycled, so any chain left from the previous message must stop before it
        // writes that message's countdown into rejectButton.
        clearCountdown()

        if (showTime) {
            binding.timeView.visibility = View.VISIBLE
            binding.timeView.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeView.visibility = View.GONE
        }

        // Parse payload
        if (payload !is CustomBrokerGuildMasterInviteMessageData) return
        val data = payload as CustomBrokerGuildMasterInviteMessageData
        // Like the type check above, this returns after only the time view is updated, and the
        // other views keep what they showed before.
        val inviteStreamer = data.broker_invite_streamer ?: return

        with(binding) {
            val leader = inviteStreamer.leader
            // A null avatar URL is passed to the loader as an empty string, while a missing leader
            // shows the default drawable.
            if (leader != null) {
                ImageHelper.loadWithPlaceholder(
                    avatar,
                    leader.user_base_info.avatar ?: "",
                    AppResources.DrawableRes.ic_default_avatar,
                    true
                )
            } else {
                setDefaultAvatar()
            }

            val guildName = inviteStreamer.guild?.name ?: ""
            val brokerName = inviteStreamer.broker?.user_base_info?.nickname ?: ""
            val myName = UserSessionManager.getInstance().nickname

            // The description is filled only when the session nickname is known, and missing
            // broker or guild names become empty strings.
            if (myName != null) {
                descView.text = ResourceHelper.getFormattedStringVarargs(
                    AppResources.StringIds.broker_guild_invite_content, myName, brokerName, guildName
                )
            } else {
                descView.text = ""
            }

            guideNameView.text = guildName
            // Shows "ID: 0" when the guild is missing.
            guideIdView.text = "ID: ${inviteStreamer.guild?.id ?: 0L}"

            // Without an invite, updateState is not called and the buttons keep their previous
            // visibility.
            inviteStreamer.invite?.let { item ->
                updateState(
                    item.id,
                    GuildMessageExtHelper.getResultValue(
                        message,
                        BrokerNoticeType.BROKER_CENTER_INVITE,
                        item.id
                    ),
                    item.expired_time
                )
            }
        }
    }

    /**
     * State 0 means accepted and 1 means invalid; any other value is treated as pending. Example:
     * expired = 1000 and now = 940 s gives countdown 60, so the accept and reject buttons show and
     * the reject text carries "00:01:00".
     */
    private fun updateState(inviteId: Int, state: Int, expired: Long) {
        when (state) {
            0 -> {
                clearCountdown()

                binding.acceptButton.visibility = View.GONE
                binding.rejectButton.visibility = View.GONE
                binding.resultButton.visibility = View.VISIBLE
                binding.agreeTipsView.visibility = View.VISIBLE

                binding.resultButton.text = binding.root.context.getString(AppResources.StringIds.invite_accepted)
                return
            }

            1 -> {
                clearCountdown()

                binding.acceptButton.visibility = View.GONE
                binding.rejectButton.visibility = View.GONE
                binding.resultButton.visibility = View.VISIBLE
                binding.agreeTipsView.visibility = View.GONE

                binding.resultButton.text = binding.root.context.getString(AppResources.StringIds.invite_invalid)
                return
            }

            else -> {
                // Stored before the expiry check so the attach listener can restart the countdown;
                // in the expired branch clearCountdown resets them again.
                status = inviteId
                expiredTime = expired

                val countdown = expired - (System.currentTimeMillis() / 1000)
                if (countdown <= 0) {
                    clearCountdown()

                    binding.acceptButton.visibility = View.GONE
                    binding.rejectButton.visibility = View.GONE
                    binding.resultButton.visibility = View.VISIBLE
                    binding.agreeTipsView.visibility = View.GONE

                    binding.resultButton.text = binding.root.context.getString(AppResources.StringIds.invite_invalid)
                    return
                }

                binding.acceptButton.visibility = View.VISIBLE
                binding.rejectButton.visibility = View.VISIBLE
                binding.resultButton.visibility = View.GONE
                binding.agreeTipsView.visibility = View.GONE

                // true marks the accept button and false the reject button, both for the same
                // invite id.
                bindItemClick(binding.acceptButton, inviteId, true)
                bindItemClick(binding.rejectButton, inviteId, false)

                refreshCountdown(expired, inviteId)
            }
        }
    }

    /**
     * Resets all three countdown fields, so after this call the attach listener will not restart a
     * countdown.
     */
    private fun clearCountdown() {
        tickRunnable?.let {
            handler.removeCallbacks(it)
            tickRunnable = null
        }
        status = null
        expiredTime = 0L
    }

    private fun refreshCountdown(expired: Long, inviteId: Int) {
        // Recomputed from the wall clock on every tick, so late delivery of a post does not make
        // the shown time drift.
        val countdown = expired - (System.currentTimeMillis() / 1000)
        // Once expired, it switches to the invalid label; agreeTipsView is left as it was.
        if (countdown <= 0) {
            binding.rejectButton.visibility = View.GONE
            binding.acceptButton.visibility = View.GONE
            binding.resultButton.visibility = View.VISIBLE
            binding.resultButton.text = binding.root.context.getString(AppResources.StringIds.invite_invalid)
            clearCountdown()
            return
        }

        binding.rejectButton.text =
            ResourceHelper.getFormattedString(AppResources.StringIds.invite_countdown, countdown.formatCountdown())

        // Each tick schedules the next one a second later while the view is attached. The chain
        // stops when the countdown reaches zero, clearCountdown removes the pending runnable, or
        // the view is detached; it starts again when the view is attached.
        if (!binding.root.isAttachedToWindow) return
        // A new runnable replaces tickRunnable on every tick, so removeCallbacks always targets
        // the one still pending.
        tickRunnable = Runnable { refreshCountdown(expired, inviteId) }
        handler.postDelayed(tickRunnable!!, 1000)
    }

    private fun setDefaultAvatar() {
        binding.avatar.setImageResource(AppResources.DrawableRes.ic_default_avatar)
    }

    /**
     * Example: 3725 gives hours 1, minutes 62 % 60 = 2 and secs 5, so "01:02:05". Hours do not
     * wrap, so 90000 gives "25:00:00".
     */
    private fun Long.formatCountdown(): String {
        val hours = TimeUnit.SECONDS.toHours(this)
        val minutes = TimeUnit.SECONDS.toMinutes(this) % 60
        val secs = this % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
