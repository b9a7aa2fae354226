/*
 * Cancels an outgoing call. A nonblank callId first sends the cancel request for the current user;
 * any failure is only logged. Both paths then run the same three local steps: clear the pending
 * call, hide the overlay, reset the manager.
 */
package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.ktx.awaitData
import common.utils.LogHelper

/**
 * 主叫取消通话。
 *
 * 通过接口发起取消请求，并在成功/失败后统一：
 * * 清理 callId 缓存。
 * * 关闭来电页 / 去电页。
 * * 重置全局呼叫状态回到空闲态。
 *
 * `callId` 为空时跳过接口，只做上述本地处理。
 */
internal suspend fun cancelCallTask(
    manager: VoiceCallManager,
    callId: String?
) {
    if (callId.isNullOrBlank()) {
        manager.clearPendingCall(callId)
        manager.callEvents.value = OverlayPage.Hidden
        manager.reset()
        return
    }
    // runCatching turns any failure of the request into logging only, so the teardown below runs
    // whether or not the server accepted the cancel.
    runCatching { manager.repository.cancel(manager.currentUid(), callId).awaitData() }
        .onSuccess {
            manager.logSpeakingInfo("api cancel ok callId=$callId")
        }
        .onFailure {
            LogHelper.info("VoiceCallManager", "cancel error: ${it.message}")
            manager.logSpeaking("api cancel fail callId=$callId msg=${it.message}")
        }
    manager.clearPendingCall(callId)
    manager.callEvents.value = OverlayPage.Hidden
    manager.reset()
}
