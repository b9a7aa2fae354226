/*
 * Tags each voice call payload with its event kind by wrapping it in a matching subtype.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

/**
 * Sealed, so an exhaustive when over the five subtypes needs no else branch.
 */
sealed class NimVoiceCallNotificationEvent {
    data class Invite(val data: NimVoiceCallInviteData) : NimVoiceCallNotificationEvent()
    data class Accepted(val data: NimVoiceCallAcceptedData) : NimVoiceCallNotificationEvent()
    data class Connected(val data: NimVoiceCallConnectedData) : NimVoiceCallNotificationEvent()
    data class Ended(val data: NimVoiceCallEndedData) : NimVoiceCallNotificationEvent()
    data class BalanceWarning(val data: NimVoiceCallBalanceWarningData) : NimVoiceCallNotificationEvent()
}
