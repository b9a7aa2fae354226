package com.normevex.vocoo.manager.voicecall

/**
 * RTC 就绪上报失败时以 `rtc_ready_failed` 为原因记录通话结束。
 */
internal fun rtcReadyFailedTask(
    manager: VoiceCallManager,
    callId: String
) {
    // The current call, when it is this one, finishes with this end reason; this task sends no
    // request itself.
    manager.callState.value?.takeIf { it.callId == callId }?.let { manager.finishCall(it, "rtc_ready_failed") }
}
