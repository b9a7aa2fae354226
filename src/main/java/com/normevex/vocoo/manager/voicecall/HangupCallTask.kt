package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.ktx.awaitData
import common.utils.LogHelper

/**
 * 挂断当前通话。
 *
 * 逻辑细节：
 * * `callId` 为空时跳过接口，`notify=true` 时直接以当前会话调用 `finishCall()`。
 * * API 成功后会重新构建带 `duration_seconds` 的会话并交给 `finishCall()`。
 * * API 失败时仍以原会话调用 `finishCall()`。
 * * `notify=true` 时才调用 `finishCall()`；`false` 只打日志。
 */
internal suspend fun hangupCallTask(
    manager: VoiceCallManager,
    callId: String?,
    notify: Boolean
) {
    // A blank callId skips the request; with notify, the current call, if any, still finishes.
    if (callId.isNullOrBlank()) {
        if (notify) {
            manager.callState.value?.let { manager.finishCall(it, "hangup") }
        }
        return
    }
    runCatching {
        manager.repository.hangup(manager.currentUid(), callId).awaitData()
    }
        .onSuccess {
            manager.logSpeakingInfo("api hangup ok callId=$callId duration=${it?.duration_seconds}")
            // With notify=false the outcome is only logged.
            if (notify) {
                val session = manager.callState.value?.takeIf { s -> s.callId == callId }
                // duration_seconds from the response is attached; it is null if the response
                // carried none.
                session?.let { s -> manager.finishCall(s, "hangup", durationSeconds = it?.duration_seconds) }
            }
        }
        .onFailure {
            LogHelper.info("VoiceCallManager", "hangup error: ${it.message}")
            manager.logSpeaking("api hangup fail callId=$callId msg=${it.message}")
            if (notify) {
                val session = manager.callState.value?.takeIf { s -> s.callId == callId }
                // On failure the call still finishes, using the session without a duration.
                session?.let { s -> manager.finishCall(s, "hangup") }
            }
        }
}
