package com.normevex.vocoo.manager.voicecall

/**
 * 心跳失败时以 `heartbeat_failed` 为原因记录通话结束。
 */
internal fun heartbeatFailedTask(
    manager: VoiceCallManager,
    callId: String
) {
    // The current call, when it is this one, finishes with this end reason; this task sends no
    // request itself.
    manager.callState.value?.takeIf { it.callId == callId }?.let { manager.finishCall(it, "heartbeat_failed") }
}
