/*
 * Shows a banner on the chat screen while a voice call with this screen's peer is connecting, in
 * progress or ending, driven by the call manager's LiveData of the current session. Each session
 * update goes through updateState, which either hides the banner and clears state through reset,
 * or fills in the name, avatar, tip popup and follow button and then starts or rebases the running
 * timer. The timer coroutine reads baseSeconds and startMillis, which updateState rewrites on each
 * in-call update. bind wires the click handlers and the observer, and refresh re-applies the
 * current session on demand.
 */
package com.normevex.vocoo.ui.message

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.manager.voicecall.CallSession
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.manager.voicecall.VoiceCallNameFormatter
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ImageHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ui.popup.VoiceCallBalanceWarningPopup

class VoiceCallBannerController(
    private val activity: FragmentActivity,
    private val binding: ActivityChattingBinding,
    private val peerId: Long
) {
    /**
     * The single ticking coroutine; startTimer reuses it while it is active instead of launching a
     * second one.
     */
    private var timerJob: Job? = null
    /**
     * Seconds already counted at startMillis; the displayed time is baseSeconds plus the whole
     * seconds since startMillis.
     */
    private var baseSeconds = 0
    private var startMillis = 0L
    private var tipPopup: VoiceCallBalanceWarningPopup? = null
    /**
     * Set by the popup's own dismiss callback, it stops the tip from being shown again until reset
     * runs or tipVisible changes to a value that hides the tip.
     */
    private var tipDismissed = false
    /**
     * Last tipVisible value seen, so tipDismissed is cleared only when that value changes; reset
     * sets it back to null.
     */
    private var lastConnected: Boolean? = null
    private var followVisible: Boolean? = null
    private var onEndClick: (() -> Unit)? = null
    private var onFollowClick: (() -> Unit)? = null

    fun bind(owner: LifecycleOwner) {
        binding.voiceCallBanner.root.visibility = View.GONE
        binding.voiceCallBanner.enableFeatureButton.setOnClickListener {
            VoiceCallManager.getInstance().hangupCall(true)
        }
        binding.voiceCallBanner.followButton.setOnClickListener {
            onFollowClick?.invoke()
        }
        binding.voiceCallBanner.avatar.setOnClickListener {
            onEndClick?.invoke()
        }
        val manager = VoiceCallManager.getInstance()
        manager.callState.observe(owner) { state -> updateState(state) }
        // Apply the current session at once so the banner is right before the next change is
        // observed.
        updateState(manager.callState.value)
    }

    fun refresh() {
        updateState(VoiceCallManager.getInstance().callState.value)
    }

    fun reset() {
        timerJob?.cancel()
        timerJob = null
        dismissTip()
        tipDismissed = false
        lastConnected = null
    }

    fun setOnEndListener(listener: (() -> Unit)?) {
        onEndClick = listener
    }

    fun setOnFollowListener(listener: (() -> Unit)?) {
        onFollowClick = listener
    }

    fun setFollowVisible(visible: Boolean) {
        followVisible = visible
        updateFollowButton()
    }

    private fun updateState(session: CallSession?) {
        if (session == null) {
            binding.voiceCallBanner.root.visibility = View.GONE
            reset()
            return
        }
        // Only a session with this peer in CONNECTING, IN_CALL or ENDING shows the banner; a call
        // with anyone else hides it here.
        val connected = session.uid == peerId &&
            (session.state == CallState.CONNECTING || session.state == CallState.IN_CALL || session.state == CallState.ENDING)
        binding.voiceCallBanner.root.visibility = if (connected) View.VISIBLE else View.GONE
        // reset cancels the timer and the popup, so a later call starts from a clean state.
        if (!connected) {
            reset()
            return
        }
        updateTipVisibility(session.tipVisible)
        updateFollowButton()
        val name = VoiceCallNameFormatter.formatDisplayText(session.name, session.uid)
        binding.voiceCallBanner.nameText.text = name
        ImageHelper.loadCircle(binding.voiceCallBanner.avatar, session.avatarUrl, true)
        // Outside IN_CALL the timer is stopped and shows 0 minutes 0 seconds, for example while
        // still connecting.
        if (session.state != CallState.IN_CALL) {
            timerJob?.cancel()
            timerJob = null
            binding.voiceCallBanner.timerText.text = formatSeconds(0)
            return
        }
        // Rebase the clock: with baseSeconds 30 and startTime 12 s ago, baseSeconds becomes 42 and
        // startMillis becomes now, so the display counts on from 42. A startTime of 0 or less adds
        // nothing, and a startTime in the future is clamped to 0 elapsed.
        val now = System.currentTimeMillis()
        val start = session.startTime.takeIf { it > 0L }
        val elapsed = if (start != null) ((now - start) / 1000L).toInt().coerceAtLeast(0) else 0
        baseSeconds = session.baseSeconds + elapsed
        startMillis = now
        // If the loop is already running it keeps going and picks up the new base values on its
        // next tick.
        startTimer()
    }

    private fun updateTipVisibility(shouldShow: Boolean?) {
        val show = shouldShow == false
        if (shouldShow != lastConnected) {
            if (!show) {
                tipDismissed = false
            }
            lastConnected = shouldShow
        }
        if (!show) {
            dismissTip()
            return
        }
        if (tipDismissed) return
        val popup = tipPopup ?: VoiceCallBalanceWarningPopup(activity) {
            tipDismissed = true
        }.also {
            tipPopup = it
        }
        popup.show(binding.root)
    }

    private fun updateFollowButton() {
        val button = binding.voiceCallBanner.followButton
        val visible = followVisible == false
        button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startTimer() {
        if (timerJob?.isActive == true) return
        timerJob = activity.lifecycleScope.launch {
            // The loop also ends once the banner is hidden, and updateState starts it again on the
            // next in-call update; running in the activity's lifecycleScope, it is cancelled when
            // the activity is destroyed.
            while (isActive && binding.voiceCallBanner.root.visibility == View.VISIBLE) {
                val now = System.currentTimeMillis()
                val total = baseSeconds + ((now - startMillis) / 1000L).toInt()
                binding.voiceCallBanner.timerText.text = formatSeconds(total)
                delay(1000L)
            }
        }
    }

    private fun dismissTip() {
        tipPopup?.dismiss()
        tipPopup = null
    }

    /**
     * Splits into minutes and seconds, e.g. 125 becomes 2 and 5; minutes are never wrapped into
     * hours.
     */
    private fun formatSeconds(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return BidiTextFormatter.formatMinutesSeconds(minutes.toLong(), seconds.toLong())
    }
}
