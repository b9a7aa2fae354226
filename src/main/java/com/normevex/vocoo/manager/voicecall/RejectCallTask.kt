/*
 * Declines an incoming call. A nonblank callId sends the reject request, and any failure is only
 * logged. Both paths then hide the overlay and reset the manager.
 */
package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.ktx.awaitData
import common.utils.LogHelper

/**
 * 接收方拒绝来电。
 *
 * 逻辑细节：
 * * 如果 `callId` 已丢失，直接跳过远端接口，只做本地收敛。
 * * 无论接口成功或失败，都要关闭来电页并恢复空闲状态。
 */
internal suspend fun rejectCallTask(
    manager: VoiceCallManager,
    callId: String?
) {
    // Unlike the cancel path, no pending-call entry is cleared here, on either path.
    if (callId.isNullOrBlank()) {
        manager.callEvents.value = OverlayPage.Hidden
        manager.reset()
        return
    }
    runCatching { manager.repository.reject(manager.currentUid(), callId).awaitData() }
        .onSuccess {
            manager.logSpeakingInfo("api reject ok callId=$callId")
        }
        .onFailure {
            LogHelper.info("VoiceCallManager", "reject error: ${it.message}")
            manager.logSpeaking("api reject fail callId=$callId msg=${it.message}")
        }
    manager.callEvents.value = OverlayPage.Hidden
    manager.reset()
}
