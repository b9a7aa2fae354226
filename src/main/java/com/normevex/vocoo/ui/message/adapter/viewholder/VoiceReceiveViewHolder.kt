/*
 * Renders a received voice message inside the receive shell. create() inflates the shell and puts
 * the voice layout into its stub, init applies the fixed receiver styling, and each bindBody call
 * sets the duration label, sizes the bubble from the duration and resets the playback visuals.
 * updatePlayState is public so code outside the holder can switch the spinner and wave animation.
 * Between binds the holder keeps one lazily created rotation animator and the path of the loaded
 * pag asset.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentVoiceBinding
import com.normevex.vocoo.ktx.AudioAttachmentKt.getAudioDurationSeconds
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment
import kotlin.math.roundToInt

/**
 * Receiver-side voice message.
 *
 * Applies the receiver bubble background, wave icon and duration colour. The bubble width scales
 * with the voice duration, and the loading/wave swap mirrors [VoiceSendViewHolder].
 */
class VoiceReceiveViewHolder private constructor(
    shellBinding: AdapterItemChatMessageShellReceiveBinding,
    private val binding: ChatMessageContentVoiceBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(shellBinding, listener) {

    /**
     * Created on first startLoading and reused afterwards; null until the spinner has been shown
     * once.
     */
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Caches the loaded asset path so applyAnimFile skips reloading when the direction has not
     * changed.
     */
    private var currentAnimPath: String? = null

    init {
        binding.chatBubble.setBackgroundResource(AppResources.DrawableRes.chat_voice_bubble_receive)
        binding.voiceWave.setImageResource(AppResources.DrawableRes.ic_voice_wave_receive)
        binding.tvDuration.setTextColor(0xFFC3C1C1.toInt())
        applyAnimFile()
    }

    /** Loads the pag file for the current layout direction; does nothing if it is already loaded. */
    private fun applyAnimFile() {
        val isRtl = binding.root.resources.configuration.layoutDirection ==
            android.util.LayoutDirection.RTL
        // The asset choice is flipped under RTL: the send-side file plays for received messages in
        // that direction.
        val newPath = if (isRtl) sendAnimPath else receiverAnimPath
        if (currentAnimPath == newPath) return
        currentAnimPath = newPath
        binding.pagVoiceWave.scaleX = 1f
        binding.pagVoiceWave.loadAsset(newPath, false)
    }

    private fun computeMaxWidth(): Float {
        val metrics = binding.root.resources.displayMetrics
        val screenWidthDp = metrics.widthPixels / metrics.density
        // Keeps 154dp off the screen width, clamped to 64..240dp. A 360dp screen gives min(240,
        // 206) = 206dp; a 411dp screen gives 257, capped to 240dp.
        return minOf(240f, (screenWidthDp - 154f).coerceAtLeast(64f))
    }

    private fun startLoading() {
        // The elvis operator builds the animator only once and stores it from inside apply, so
        // repeated calls share one animator.
        val anim = rotationAnimator ?: ObjectAnimator.ofFloat(binding.voiceLoading, View.ROTATION, 0f, 360f).apply {
            duration = 900L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            rotationAnimator = this
        }
        // Skipping start while running avoids restarting the turn from 0 degrees.
        if (!anim.isRunning) anim.start()
    }

    private fun stopLoading() {
        rotationAnimator?.cancel()
        // Cancel leaves the spinner at its current angle, so the rotation is reset for the next
        // start.
        binding.voiceLoading.rotation = 0f
    }

    private fun updateWidth(durationSeconds: Int) {
        val maxW = computeMaxWidth()
        // Durations are clamped to 1..60s and mapped linearly onto 64dp..maxW. Zero or negative
        // durations give 64dp. For 30s with maxW 206, the fraction is 29/59 and the width is 64 +
        // 142 × 0.4915 ≈ 133.8dp, which is about 401px at density 3.
        val safeDur = durationSeconds.coerceIn(1, 60)
        val fraction = if (safeDur <= 1) 0f else (safeDur - 1) / 59f
        val widthDp = 64f + (maxW - 64f) * fraction
        val params = binding.layoutVoiceContent.layoutParams
        params.width = (widthDp * binding.root.resources.displayMetrics.density).roundToInt()
        // Reassigning layoutParams is what makes the view pick up the new width.
        binding.layoutVoiceContent.layoutParams = params
    }

    override fun bindBody(message: V2NIMMessage) {
        val attachment = message.attachment as? V2NIMMessageAudioAttachment
        val durationSeconds = getAudioDurationSeconds(attachment)
        binding.tvDuration.text = "$durationSeconds''"
        // Rechecked on every bind because the layout direction may differ from the one seen in
        // init.
        applyAnimFile()
        updateWidth(durationSeconds)
        // Resets to the idle look so a recycled holder does not keep the spinner or the animation
        // of the previous message.
        updatePlayState(isPlaying = false, animated = false)
    }

    override fun getContentView(): View = binding.layoutContent

    /**
     * Shows or hides the loading spinner and swaps between the static wave icon and the pag
     * animation, like [VoiceSendViewHolder.updateStatus].
     */
    fun updatePlayState(isPlaying: Boolean, animated: Boolean) {
        binding.layoutStatus.isVisible = isPlaying
        binding.voiceLoading.isVisible = isPlaying
        if (isPlaying) startLoading() else stopLoading()

        if (animated) {
            // INVISIBLE rather than GONE keeps the icon's space, so the bubble does not change
            // size when the animation takes its place.
            binding.voiceWave.visibility = View.INVISIBLE
            binding.pagVoiceWave.isVisible = true
            binding.pagVoiceWave.play()
        } else {
            // rewind returns the animation to its start so the next play begins from the first
            // frame.
            binding.pagVoiceWave.rewind()
            binding.pagVoiceWave.isVisible = false
            binding.voiceWave.isVisible = true
        }
    }

    companion object {
        /**
         * Asset paths are relative to the app's assets folder, as read by loadAsset.
         */
        private const val receiverAnimPath = "pag/voice_play_anim_receiver.pag"

        private const val sendAnimPath = "pag/voice_play_anim_send.pag"

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): VoiceReceiveViewHolder {
            val shellBinding = AdapterItemChatMessageShellReceiveBinding.inflate(
                inflater,
                parent,
                false
            )
            // The stub's layout must be set before inflate(), and a ViewStub can be inflated only
            // once, so this runs once per holder.
            shellBinding.contentStub.layoutResource = AppResources.LayoutIds.chat_message_content_voice
            val stubView = shellBinding.contentStub.inflate()
            val contentBinding = ChatMessageContentVoiceBinding.bind(stubView)
            return VoiceReceiveViewHolder(shellBinding, contentBinding, listener)
        }
    }
}
