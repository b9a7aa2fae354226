package com.normevex.vocoo.manager.voicecall

/**
 * Targets the call overlay can switch to. The page and float variants carry the CallSession they
 * display.
 */
sealed class OverlayPage {

    object Hidden : OverlayPage()

    object Closed : OverlayPage()
    object Dismissed : OverlayPage()

    data class ShowIncomingFloat(val session: CallSession) : OverlayPage()
    data class OpenChatPage(val session: CallSession) : OverlayPage()
    data class OpenRingPage(val session: CallSession, val incoming: Boolean) : OverlayPage()

    /** An outgoing call is starting: pages of an earlier call close before its ring page opens. */
    data class CloseForOutgoingCall(val session: CallSession) : OverlayPage()

    data class ShowToast(val message: String?) : OverlayPage()
    data class ShowReview(val context: VoiceCallReviewContext) : OverlayPage()

    object Idle : OverlayPage()
}
