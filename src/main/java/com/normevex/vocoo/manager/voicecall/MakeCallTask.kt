/*
 * Starts an outgoing call. The room-exit step and the call request share one runCatching, so a
 * failure in either goes to the failure branch. A usable call_id builds a CallSession in INVITING
 * state, and that session is stored before the outgoing alert, heartbeat and ring page start.
 * Every other outcome resets the manager.
 */
package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.ktx.awaitData

/**
 * 主叫发起通话。
 *
 * 逻辑细节与说明：
 * * `notify=true` 时先切到 Idle，接口返回后（成功或失败）再切到 Closed。
 * * 成功后会立即 `setActiveSession(session)`，随后开始去电提示、启动心跳并打开去电页。
 * * 返回的 callId 无效或接口失败时，统一回落到空闲态并上报错误。
 */
internal suspend fun makeCallTask(
    manager: VoiceCallManager,
    notify: Boolean,
    callerUid: Long,
    calleeUid: Long,
    sourcePage: Int,
    callerName: String,
    calleeName: String,
    peerId: Int?
) {
    // With notify, Idle is published before the request, and each of the three outcomes below sets
    // Closed afterwards.
    if (notify) {
        manager.callEvents.value = OverlayPage.Idle
    }
    runCatching {
        // Must run before `call()`.
        VoiceCallRoomExitCoordinator.exitBeforeVoiceCall()
        manager.repository.call(callerUid, calleeUid, sourcePage).awaitData()
    }.onSuccess {
        val callId = it?.call_id
        // A response that arrives but lacks a call_id counts as a failure: no session is stored
        // and no heartbeat starts.
        if (callId.isNullOrBlank()) {
            manager.logSpeaking("api call invalid callId=$callId sourcePage=$sourcePage")
            if (notify) {
                manager.callEvents.value = OverlayPage.Closed
            }
            manager.reset()
            manager.showError("Voice call response is invalid")
            return@onSuccess
        }

        val session = CallSession(
            callId = callId,
            roomId = it?.room_id,
            peerUid = calleeUid,
            peerNickname = calleeName,
            role = CallRole.CALLER,
            state = CallState.INVITING,
            token = it?.zego_token,
            channelName = manager.buildChannelName(callId, callerUid)
        )
        manager.logSpeakingInfo("api call ok callId=$callId sourcePage=$sourcePage")
        manager.setCallState(session)
        // 主叫：开始去电提示。
        AlertPlayer.getInstance().startOutgoingAlert(callId)
        manager.startHeartbeat()
        // The ring page gets the session with incoming = false. With notify, Closed is published
        // right after it.
        manager.callEvents.value = OverlayPage.OpenRingPage(session, incoming = false)
        if (notify) {
            manager.callEvents.value = OverlayPage.Closed
        }
    }.onFailure {
        manager.logSpeaking("api call fail sourcePage=$sourcePage msg=${it.message}")
        if (notify) {
            manager.callEvents.value = OverlayPage.Closed
        }
        manager.reset()
        // The invalid-callId branch shows a fixed message; this branch passes the thrown error
        // itself on instead.
        manager.handleApiError(it)
    }
}
