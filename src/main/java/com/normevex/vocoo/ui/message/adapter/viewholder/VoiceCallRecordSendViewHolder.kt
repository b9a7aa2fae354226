/*
 * Shows a sent voice call record inside the shared send shell. create inflates the shell, swaps
 * its content stub to the voice call record layout, inflates it and binds the result. On each
 * bind, bindContent styles the card and fills its text from buildContentText. That text comes from
 * VoiceCallTextHelper, built from the payload with isSender set to true.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellSendBinding
import com.normevex.vocoo.databinding.ChatMessageContentVoiceCallRecordBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.message.CustomVoiceCallMessageData
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class VoiceCallRecordSendViewHolder private constructor(
    binding: AdapterItemChatMessageShellSendBinding,
    private val contentBinding: ChatMessageContentVoiceCallRecordBinding,
    listener: MessageItemListener?
) : BaseSendMessageViewHolder(binding, listener) {

    /**
     * All corners are first reset to 0, then three corners get 12dp in pixels. This leaves the
     * top-right corner square. Unlike the receive card, the fill is a gradient between the send
     * start and end colors.
     */
    private fun applySendCardBackground() {
        val radius = dpToPxApp(12).toFloat()
        contentBinding.card.shapeDrawableBuilder
            .setRadius(0f)
            .setTopLeftRadius(radius)
            .setBottomLeftRadius(radius)
            .setBottomRightRadius(radius)
            .setSolidGradientColors(
                getColor(AppResources.ColorRes.voice_call_send_card_start),
                getColor(AppResources.ColorRes.voice_call_send_card_end)
            )
            .intoBackground()
    }

    /**
     * A payload of another type is passed on as null. showTime is passed as isSender.
     */
    private fun buildContentText(showTime: Boolean): String {
        return VoiceCallTextHelper.buildCallText(
            content = payload as? CustomVoiceCallMessageData,
            isSender = showTime
        )
    }

    override fun bindContent(message: V2NIMMessage) {
        applySendCardBackground()
        // true marks this holder as the sending side when the call text is built.
        contentBinding.content.text = buildContentText(true)
    }

    override fun getContentView(): View = contentBinding.card

    /**
     * The card's text view is the secondary content view; the card itself is the main content
     * view.
     */
    override fun getSecondaryContentView(): View = contentBinding.content

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): VoiceCallRecordSendViewHolder {
            val binding = AdapterItemChatMessageShellSendBinding.inflate(inflater, parent, false)
            // The stub's layout must be set before its single inflate() call.
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.chat_message_content_voice_call_record)
            val contentBinding = ChatMessageContentVoiceCallRecordBinding.bind(binding.contentStub.inflate())
            return VoiceCallRecordSendViewHolder(binding, contentBinding, listener)
        }
    }
}
