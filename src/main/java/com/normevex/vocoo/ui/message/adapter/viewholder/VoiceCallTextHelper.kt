/*
 * Builds the display text for a voice-call message. buildCallText first uses the caller or callee
 * text, then a label that resultToText maps from the raw result, and last the unknown-call string.
 * It then adds the duration when there is one.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.message.CustomVoiceCallMessageData
import java.util.Locale

internal object VoiceCallTextHelper {

    fun buildCallText(content: CustomVoiceCallMessageData?, isSender: Boolean): String {
        // The sender sees caller_text and the other side sees callee_text. A null content makes
        // both lookups null, so the fallbacks decide the text.
        val partyText = if (isSender) content?.caller_text else content?.callee_text
        val baseText = partyText?.takeIf { it.isNotBlank() }
            ?: resultToText(content?.result, isSender)
            ?: getFormattedString(AppResources.StringRes.unknownCall)
        val duration = content?.duration
            ?.takeIf { it.isNotBlank() && it != "00:00" }
        // The duration is not added twice: with base "Call Ended 01:23" and duration "01:23", the
        // text stays as it is.
        return if (duration.isNullOrBlank() || baseText.contains(duration)) {
            baseText
        } else {
            "$baseText $duration"
        }
    }

    private fun resultToText(result: String?, isSender: Boolean): String? {
        // Matching ignores case by lowercasing with Locale.US. An unknown result that is not blank
        // passes through unchanged, while a blank or null result gives null so the caller falls
        // back.
        return when (result?.lowercase(Locale.US)) {
            "success", "completed", "ended" -> "Call Ended"
            "failed", "fail" -> "Call Failed"
            "busy" -> "Line Busy"
            "canceled", "cancelled", "cancel" -> if (isSender) "Canceled" else "Canceled by Other Party"
            "timeout", "no_response", "unanswered" -> if (isSender) "No Response" else "Missed"
            "rejected", "declined" -> if (isSender) "Declined" else "Rejected"
            else -> result?.takeIf { it.isNotBlank() }
        }
    }
}
