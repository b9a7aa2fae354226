package com.normevex.vocoo.ui.message.adapter.viewholder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentVoiceSendBinding
import com.normevex.vocoo.ktx.AudioAttachmentKt.getAudioDurationSeconds
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState
import kotlin.math.roundToInt

/**
 * Sender-side voice message.
 *
 * Bubble width scales linearly with voice duration (1s..60s mapped onto min..max dp). A rotating
 * spinner on [binding.voiceLoading] shows while the message is still being sent, and the wave
 * switches between a static icon and a pag animation via [updateStatus].
 */
class VoiceSendViewHolder private constructor(
    shellBinding: AdapterItemChatMessageShellSendBinding,
    private val binding: ChatMessageContentVoiceSendBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(shellBinding, listener) {

    private var showStatus: Boolean = false
    private var isSendFailed: Boolean = false
    private var rotationAnimator: ObjectAnimator? = null
    private var currentAnimPath: String? = null

    init {
        binding.chatBubble.setBackgroundResource(AppResources.DrawableRes.chat_voice_bubble_send)
        binding.voiceWave.setImageResource(AppResources.DrawableRes.ic_voice_wave_send)
        applyAnimFile()
    }

    /**
     * Loads the pag file for the current layout direction; does nothing if it is already loaded.
     */
    private fun applyAnimFile() {
        val isRtl = binding.root.resources.configuration.layoutDirection ==
            android.util.LayoutDirection.RTL
        // Mirrors VoiceReceiveViewHolder: in RTL the send holder loads the receiver-side file.
        val newPath = if (isRtl) receiverAnimPath else sendAnimPath
        if (currentAnimPath == newPath) return
        currentAnimPath = newPath
        // Resets any horizontal flip so the newly loaded file plays unmirrored.
        binding.pagVoiceWave.scaleX = 1f
        binding.pagVoiceWave.loadAsset(newPath, false)
    }

    /**
     * Result is in dp, between 64 and 240. A failed message reserves 30dp more. Example: a
     * 360dp-wide screen gives 206 normally and 360 - 184 = 176 when failed.
     */
    private fun computeMaxWidth(sendFailed: Boolean): Float {
        val metrics = binding.root.resources.displayMetrics
        val screenWidthDp = metrics.widthPixels / metrics.density
        val extraSendDp = if (sendFailed) 30f else 0f
        return minOf(
            240f,
            (screenWidthDp - (extraSendDp + 154f)).coerceAtLeast(64f)
        )
    }

    private fun startLoading() {
        // Built once per holder and reused across binds.
        val anim = rotationAnimator ?: ObjectAnimator.ofFloat(binding.voiceLoading, View.ROTATION, 0f, 360f).apply {
            duration = 900L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            rotationAnimator = this
        }
        // The isRunning check keeps a rebind from restarting the spin from 0°.
        if (!anim.isRunning) anim.start()
    }

    private fun stopLoading() {
        // Cancel leaves the view at whatever angle it reached, so rotation is reset by hand.
        rotationAnimator?.cancel()
        binding.voiceLoading.rotation = 0f
    }

    private fun updateWidth(durationSeconds: Int, sendFailed: Boolean) {
        val maxW = computeMaxWidth(sendFailed)
        // Durations of 0 or below show as 1s and anything above 60 as 60s, so the width stays
        // within 64dp..maxW.
        val safeDur = durationSeconds.coerceIn(1, 60)
        val fraction = if (safeDur <= 1) 0f else (safeDur - 1) / 59f
        // Example: with maxW = 176, 1s gives 64dp, 60s gives 176dp, and 30s gives 64 + 112 × 29/59
        // ≈ 119dp.
        val widthDp = 64f + (maxW - 64f) * fraction
        val params = binding.layoutVoiceContent.layoutParams
        params.width = (widthDp * binding.root.resources.displayMetrics.density).roundToInt()
        // Reassigning the params asks the view to lay out again with the new width.
        binding.layoutVoiceContent.layoutParams = params
    }

    override fun bindContent(message: V2NIMMessage) {
        val attachment = message.attachment as? V2NIMMessageAudioAttachment
        val durationSeconds = getAudioDurationSeconds(attachment)
        binding.tvDuration.text = "$durationSeconds''"
        applyAnimFile()

        val sendingState = message.sendingState
        val hasServerId = !message.messageServerId.isNullOrEmpty()
        // Both flags must be set before updateWidth and updateStatus, because both of them read
        // these fields.
        isSendFailed = sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED
        // Spinner while the message has no server id yet or is still sending.
        showStatus = !isSendFailed &&
            (!hasServerId || sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SENDING)

        updateWidth(durationSeconds, isSendFailed)
        // Resets the spinner and pag state from the previous message, keeping the spinner only
        // while this one is still sending.
        updateStatus(isPlaying = false, animated = false)
    }

    override fun getContentView(): View = binding.layoutContent

    /**
     * Answers from the state cached at the last bindContent; the message argument is not read.
     */
    override fun isSendingFailed(message: V2NIMMessage): Boolean = isSendFailed

    /**
     * Manually control the loading spinner and the wave animation.
     *
     * - [isPlaying] = true shows the loading spinner; false shows it only while the message itself
     *   is still being sent. A failed message never shows it.
     * - [animated] = true hides the static wave icon and plays the pag animation; false stops the
     *   pag animation and shows the static wave icon again.
     */
    fun updateStatus(isPlaying: Boolean, animated: Boolean) {
        // The spinner shows while sending even if isPlaying is false, and a failed message
        // suppresses it either way.
        val showSpinner = !isSendFailed && (showStatus || isPlaying)
        binding.layoutStatus.isVisible = showSpinner
        binding.voiceLoading.isVisible = showSpinner
        if (showSpinner) startLoading() else stopLoading()

        if (animated) {
            // Hide the static icon (keeping its space) and play the pag animation in its place.
            binding.voiceWave.visibility = View.INVISIBLE
            binding.pagVoiceWave.isVisible = true
            binding.pagVoiceWave.play()
        } else {
            // Stop the pag animation, hide it and show the static icon again.
            binding.pagVoiceWave.rewind()
            binding.pagVoiceWave.isVisible = false
            binding.voiceWave.isVisible = true
        }
    }

    companion object {
        private const val receiverAnimPath = "pag/voice_play_anim_receiver.pag"

        private const val sendAnimPath = "pag/voice_play_anim_send.pag"

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): VoiceSendViewHolder {
            val shellBinding = AdapterItemChatMessageShellSendBinding.inflate(
                inflater,
                parent,
                false
            )
            shellBinding.contentStub.layoutResource = AppResources.LayoutIds.chat_message_content_voice_send
            // The stub can be inflated only once, so each holder gets its own shell and content.
            val stubView = shellBinding.contentStub.inflate()
            val contentBinding = ChatMessageContentVoiceSendBinding.bind(stubView)
            return VoiceSendViewHolder(shellBinding, contentBinding, listener)
        }
    }
}
