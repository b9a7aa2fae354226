/*
 * Shows a received voice call record inside the shared receive shell. create inflates the shell,
 * swaps its content stub to the voice call record layout, inflates it and binds the result. On
 * each bind, bindBody styles the card and fills its text from buildContentText. That text comes
 * from VoiceCallTextHelper, built from the payload with isSender set to false.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatMessageShellReceiveBinding
import com.normevex.vocoo.databinding.ChatMessageContentVoiceCallRecordBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.message.CustomVoiceCallMessageData
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class VoiceCallRecordReceiveViewHolder private constructor(
    binding: AdapterItemChatMessageShellReceiveBinding,
    private val contentBinding: ChatMessageContentVoiceCallRecordBinding,
    listener: MessageItemListener?
) : BaseReceiveMessageViewHolder(binding, listener) {

    /**
     * setRadius(0f) clears all corners first, then three corners are set to 12dp converted to
     * pixels. This leaves the top-left corner square, on the side of the incoming bubble. The fill
     * is a single solid receive color.
     */
    private fun applyCardBackground() {
        val radius = dpToPxApp(12).toFloat()
        contentBinding.card.shapeDrawableBuilder
            .setRadius(0f)
            .setTopRightRadius(radius)
            .setBottomLeftRadius(radius)
            .setBottomRightRadius(radius)
            .setSolidColor(getColor(AppResources.ColorRes.voice_call_receive_card))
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

    override fun bindBody(message: V2NIMMessage) {
        applyCardBackground()
        // false marks this holder as the receiving side when the call text is built.
        contentBinding.content.text = buildContentText(false)
    }

    /**
     * The card is the content view and its text view is the secondary click view.
     */
    override fun getContentView(): View = contentBinding.card

    override fun getSecondaryClickView(): View = contentBinding.content

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: MessageItemListener?
        ): VoiceCallRecordReceiveViewHolder {
            val binding = AdapterItemChatMessageShellReceiveBinding.inflate(inflater, parent, false)
            // The stub's layout must be set before its single inflate() call.
            binding.contentStub.setLayoutResource(AppResources.LayoutIds.chat_message_content_voice_call_record)
            val contentBinding = ChatMessageContentVoiceCallRecordBinding.bind(binding.contentStub.inflate())
            return VoiceCallRecordReceiveViewHolder(binding, contentBinding, listener)
        }
    }
}
