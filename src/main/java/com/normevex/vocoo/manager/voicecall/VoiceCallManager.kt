/*
 * Runs one voice call at a time for the client. Signals from NimEventManager and user actions
 * (start, accept, reject, cancel, hang up) both change a single CallSession held in
 * callStateLiveData and call the matching VoiceCallRepository endpoints. The UI is driven by
 * OverlayPage commands posted to callEventLiveData. Ring, vibration, RTC joining and the
 * foreground service are started or stopped as the session moves through INVITING or RINGING,
 * CONNECTING, IN_CALL and ENDED. While a call is live, a heartbeat loop and an rtc-ready retry
 * loop poll the server, and each ends the call locally and remotely if it keeps failing. When a
 * connected call ends, a review context is cached and can be shown once per call id. Work launched
 * from scope runs on the main dispatcher, so the plain var fields are read and written there.
 */
package com.normevex.vocoo.manager.voicecall

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.App
import com.normevex.vocoo.AppLifecycleObserver
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.http.voicecall.VoiceCallRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallAcceptedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallBalanceWarningData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallConnectedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallEndedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallInviteData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallNotificationEvent
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallEmptyResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHangupResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHeartbeatResponse
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.service.ForegroundNotificationService
import com.normevex.vocoo.ui.MainActivity
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.utils.LogHelper
import common.utils.ToastUtils
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Singleton reached through getInstance. The private constructor means all call state, jobs and
 * flags below are shared by every caller in the process.
 */
class VoiceCallManager private constructor() {
    
    /**
     * Which incoming-call UI was last shown. Together with dialogCallId, it stops the same call
     * from being shown twice in the same form.
     */
    private enum class DisplayMode {
        FLOAT,
        FULL_SCREEN
    }
    
    /**
     * SupervisorJob keeps one failed child (a heartbeat loop, an rtc-ready loop or an API call)
     * from cancelling its siblings. Main.immediate makes the LiveData value assignments inside
     * launched blocks run on the main thread, as setValue requires.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val repository = VoiceCallRepository()
    /**
     * Holds null when there is no call. An ENDED session is stored only briefly inside finishCall,
     * before reset sets the value back to null.
     */
    private val callStateLiveData = MutableLiveData<CallSession?>()
    /**
     * Carries one-shot UI commands. Consecutive assignments such as Dismissed then OpenRingPage
     * are each dispatched in order to active observers, because setValue on the main thread
     * delivers synchronously.
     */
    private val callEventLiveData = UnPeekLiveData<OverlayPage>()

    val callState: LiveData<CallSession?> = callStateLiveData
    val callEvents: UnPeekLiveData<OverlayPage> = callEventLiveData

    /**
     * The single polling loop. startHeartbeat refuses to start a second loop while this one is
     * active.
     */
    private var heartbeatJob: Job? = null
    /**
     * Replaced on every private startRtcReady call, which first cancels the previous job.
     */
    private var rtcReadyJob: Job? = null
    /**
     * Guards startObserving so the forever-observer is registered only once.
     */
    private var observing = false
    /**
     * Review context of the last call that ended while connected. getPendingCall drops it 10
     * minutes after pendingCallTime.
     */
    private var pendingCall: VoiceCallReviewContext? = null
    private var pendingCallTime = 0L
    /**
     * Call id whose review was last posted. It blocks a second ShowReview for the same call,
     * whether the review comes from a signal or from hangupCall.
     */
    private var endedCallId: String? = null
    /**
     * Key of the last signal handled. Only an immediate repeat is dropped, not an older key that
     * comes back later.
     */
    private var lastSignalKey: String? = null
    /**
     * Together with pendingCallId, forms the "pulse" set by startCall. The pulse counts for 30
     * seconds (see isHeartbeatFresh) and is wiped by clearPulse.
     */
    private var lastActivityTime = 0L
    private var pendingCallId: String? = null
    /**
     * dialogCallId and displayMode record the call and the form of the last incoming display.
     * clearDialog resets both together.
     */
    private var dialogCallId: String? = null
    private var displayMode: DisplayMode? = null
    /**
     * Set while acceptCall is in flight, so the incoming UI is not shown again for that call
     * during the room exit and the accept request.
     */
    private var acceptingCallId: String? = null

    /**
     * A blank or null id never matches, even when acceptingCallId is also null.
     */
    private fun isAccepting(callId: String?): Boolean = !callId.isNullOrBlank() && acceptingCallId == callId

    /**
     * Idempotent. The observer is never removed, so it lives as long as the singleton. If the
     * LiveData already holds a value, observeForever delivers it at once. pollVoiceCallEvent may
     * then return the same signal, which onSignal drops by its key.
     */
    fun startObserving() {
        if (observing) return
        observing = true
        val nimEventManager = NimEventManager.getInstance()
        nimEventManager.voiceCallEventLiveData.observeForever { signal ->
            if (signal != null) {
                onSignal(signal)
            }
        }
        nimEventManager.pollVoiceCallEvent()?.let { signal ->
            onSignal(signal)
        }
    }

    /**
     * Returns false when there is no session or its state is not one of these five, for example
     * ENDED.
     */
    fun hasActiveCall(): Boolean {
        return callStateLiveData.value?.state in setOf(
            CallState.INVITING,
            CallState.RINGING,
            CallState.CONNECTING,
            CallState.IN_CALL,
            CallState.ENDING
        )
    }

    /**
     * The retry loops use this to stop once the session has changed to another call or been reset
     * to null.
     */
    private fun isCurrentCall(callId: String): Boolean = callStateLiveData.value?.callId == callId

    /**
     * A SchemeDispatcherActivity on top does not count as visible, so no incoming UI is shown over
     * it.
     */
    private fun isForegroundVisible(): Boolean {
        if (!AppLifecycleObserver.isForeground) return false
        val top = AppManager.getInstance().getTopValidActivity()
        return top != null && top !is SchemeDispatcherActivity
    }

    /**
     * After a 200 ms delay, shows the invite requested by startCall if there is one. Otherwise it
     * recovers a callee call that is still ringing. Resuming a SchemeDispatcherActivity does
     * neither.
     */
    fun onActivityResumed(activity: Activity) {
        if (activity is SchemeDispatcherActivity) return
        scope.launch {
            delay(200L)
            if (!tryShowPendingInvite()) {
                recoverIncoming("activity_resumed")
            }
        }
    }

    /**
     * True only when the last display was for this same call id and in this same mode.
     */
    private fun isDuplicateDisplay(callId: String?, mode: DisplayMode): Boolean {
        return !callId.isNullOrBlank() && dialogCallId == callId && displayMode == mode
    }

    /**
     * Public check that the full-screen ring page is recorded as showing for this call.
     */
    fun isFullScreenShowing(callId: String?): Boolean = isDuplicateDisplay(callId, DisplayMode.FULL_SCREEN)

    /**
     * Used only to label the duplicate-signal log line.
     */
    private fun callIdOf(event: NimVoiceCallNotificationEvent): String? = when (event) {
        is NimVoiceCallNotificationEvent.Invite -> event.data.call_id
        is NimVoiceCallNotificationEvent.Accepted -> event.data.call_id
        is NimVoiceCallNotificationEvent.Connected -> event.data.call_id
        is NimVoiceCallNotificationEvent.Ended -> event.data.call_id
        is NimVoiceCallNotificationEvent.BalanceWarning -> event.data.call_id
    }

    private fun typeOf(event: NimVoiceCallNotificationEvent): String = when (event) {
        is NimVoiceCallNotificationEvent.Invite -> "invite"
        is NimVoiceCallNotificationEvent.Accepted -> "accepted"
        is NimVoiceCallNotificationEvent.Connected -> "connected"
        is NimVoiceCallNotificationEvent.Ended -> "ended"
        is NimVoiceCallNotificationEvent.BalanceWarning -> "balance"
    }

    /**
     * Fire-and-forget reject for a second invite that arrives while another call is active. It
     * changes no local state, and a failure is only logged.
     */
    private fun sendBusyReject(callId: String?) {
        if (callId.isNullOrBlank()) return
        scope.launch {
            runCatching {
                repository.reject(currentUid(), callId).awaitData<VoiceCallEmptyResponse>()
            }.onSuccess {
                logSpeakingInfo("api reject ok reason=busy callId=$callId")
            }.onFailure { error ->
                LogHelper.info(TAG, "busy reject error: ${error.message}")
                logSpeaking("api reject fail reason=busy callId=$callId msg=${error.message}")
            }
        }
    }

    /**
     * A blank id is ignored, leaving the previous display record in place.
     */
    private fun rememberDisplay(callId: String?, mode: DisplayMode) {
        if (callId.isNullOrBlank()) return
        dialogCallId = callId
        displayMode = mode
    }
    
    /**
     * The session value is read for clearAccepting, stopHeartbeat's default argument and
     * stopAlertLoopFor, so the value is set to null only at the end. terminate passes false and
     * does not stop the foreground service through this path.
     */
    fun reset(stopForegroundService: Boolean = true) {
        clearPulse()
        clearAccepting(callStateLiveData.value?.callId)
        clearDialog()
        if (stopForegroundService) {
            stopForegroundNotification()
        }
        cancelRtcReady()
        stopHeartbeat()
        AlertPlayer.getInstance().stopAlertLoopFor(callStateLiveData.value?.callId)
        VibrationController.getInstance().stopVibration()
        callStateLiveData.value = null
    }

    /**
     * Only a connected call with a call id and a positive peer uid yields a review context. Any
     * other ended call returns null and gets no review.
     */
    private fun buildCall(callSession: CallSession): VoiceCallReviewContext? {
        val callId = callSession.callId?.takeIf(String::isNotBlank) ?: return null
        val peerUid = callSession.peerUid?.takeIf { it > 0L } ?: return null
        if (!callSession.connected) return null
        return VoiceCallReviewContext(
            callId = callId,
            roomId = callSession.roomId,
            peerUid = peerUid,
            peerNickname = callSession.peerNickname,
            peerAvatar = callSession.peerAvatar,
            durationSeconds = elapsedSeconds(callSession),
            pricePerMinute = callSession.pricePerMinute
        )
    }

    /**
     * The mode is FULL_SCREEN when MainActivity is on top and allows popups, and FLOAT otherwise.
     * The three checks skip a display already recorded in this mode, a call being accepted, and a
     * call already shown full screen. Example: call "c1" is shown full screen and popups are now
     * disallowed. The mode becomes FLOAT, the first check is false, the third is true, so the
     * float is not shown.
     */
    private fun showIncoming(session: CallSession) {
        val callId = session.callId
        val mode = if (isMainPopupAllowed()) DisplayMode.FULL_SCREEN else DisplayMode.FLOAT

        if (isDuplicateDisplay(callId, mode)) {
            clearPendingIfStale(callId)
            logSpeakingInfo("incoming display skip duplicate mode=$mode callId=$callId")
            return
        }
        if (isAccepting(callId)) {
            clearPendingIfStale(callId)
            logSpeakingInfo("incoming display skip reason=accepting callId=$callId")
            return
        }
        if (isDuplicateDisplay(callId, DisplayMode.FULL_SCREEN)) {
            clearPendingIfStale(callId)
            logSpeakingInfo("incoming display skip reason=already_fullscreen callId=$callId")
            return
        }

        // Ring and vibration are restarted each time a display actually goes ahead.
        startNotification(callId)
        when (mode) {
            DisplayMode.FULL_SCREEN -> {
                // The display is recorded before launching, so a second request made during the
                // suspending room exit is treated as a duplicate.
                rememberDisplay(callId, mode)
                clearPendingIfStale(callId)
                scope.launch {
                    // The room is exited before the ring page opens. Dismissed is then posted
                    // ahead of OpenRingPage so that any other overlay is closed first.
                    VoiceCallRoomExitCoordinator.exitBeforeVoiceCall()
                    clearNotifications()
                    callEventLiveData.value = OverlayPage.Dismissed
                    callEventLiveData.value = OverlayPage.OpenRingPage(session, incoming = true)
                }
            }

            DisplayMode.FLOAT -> {
                rememberDisplay(callId, DisplayMode.FLOAT)
                clearPendingIfStale(callId)
                // The float is posted at once, with no room exit, because it does not take over
                // the screen.
                callEventLiveData.value = OverlayPage.ShowIncomingFloat(session)
            }
        }
    }
    
    /**
     * Shows the invite requested by startCall only while the 30-second pulse is fresh, matches the
     * session's call id, and the session is RINGING. Every failed check clears the pulse except
     * "not visible", so a later resume within the window can still retry. Returns true only when
     * it handed the session to showIncoming.
     */
    private fun tryShowPendingInvite(): Boolean {
        if (!isHeartbeatFresh()) return false
        val session = callStateLiveData.value ?: return false
        if (!matchesPendingCallId(session.callId)) {
            clearPulse()
            return false
        }
        if (session.state != CallState.RINGING) {
            clearPulse()
            return false
        }
        if (!isForegroundVisible()) {
            return false
        }
        val mode = if (isMainPopupAllowed()) DisplayMode.FULL_SCREEN else DisplayMode.FLOAT
        if (isDuplicateDisplay(session.callId, mode) ||
            isDuplicateDisplay(session.callId, DisplayMode.FULL_SCREEN) ||
            isAccepting(session.callId)
        ) {
            clearPulse()
            return false
        }
        clearPulse()
        showIncoming(session)
        return true
    }

    /**
     * Unlike tryShowPendingInvite, this needs no pulse. It only needs a callee session that is
     * RINGING while the app is visibly in front. It returns true once showIncoming is called, even
     * if that call then skips a duplicate display.
     */
    private fun recoverIncoming(source: String): Boolean {
        val session = callStateLiveData.value
        if (session == null || session.role != CallRole.CALLEE || session.state != CallState.RINGING) return false
        if (!isForegroundVisible()) return false
        if (isAccepting(session.callId)) {
            logSpeakingInfo("incoming display skip reason=accepting source=$source callId=${session.callId}")
            return false
        }
        logSpeakingInfo("incoming display recover source=$source callId=${session.callId}")
        showIncoming(session)
        return true
    }

    /**
     * The timestamp is part of every key. An identical redelivery is dropped, while a new event of
     * the same type for the same call with a different timestamp still passes. Ended keys also
     * include the reason, and balance keys include the amounts and message.
     */
    private fun signalKeyOf(signal: NimVoiceCallNotificationEvent): String = when (signal) {
        is NimVoiceCallNotificationEvent.Invite -> "invite:${signal.data.call_id}:${signal.data.timestamp}"
        is NimVoiceCallNotificationEvent.Accepted -> "accepted:${signal.data.call_id}:${signal.data.room_id}:${signal.data.timestamp}"
        is NimVoiceCallNotificationEvent.Connected -> "connected:${signal.data.call_id}:${signal.data.timestamp}"
        is NimVoiceCallNotificationEvent.Ended -> "ended:${signal.data.call_id}:${signal.data.end_reason}:${signal.data.timestamp}"
        is NimVoiceCallNotificationEvent.BalanceWarning ->
            "balance:${signal.data.call_id}:${signal.data.balance}:${signal.data.price_per_minute}:${signal.data.message}:${signal.data.timestamp}"
    }

    /**
     * Rejects a uid that is zero or below before any request. On success it builds an INVITING
     * caller session. If the response has no call_id, the id becomes an empty string and
     * channelName stays null. No heartbeat starts here; it starts when the Accepted signal
     * arrives.
     */
    fun startOutgoingCall(
        peerUid: Long,
        peerApiAccid: String?,
        avatarFromScene: String?,
        avatarImageSeq: Int? = null,
        sourcePage: Int = 0,
        clearCurrent: Boolean = true
    ) {
        val myUid = currentUid()
        logSpeakingInfo("call start peerUid=$peerUid sourcePage=$sourcePage")
        if (myUid <= 0L || peerUid <= 0L) {
            logSpeaking("call start invalid peerUid=$peerUid myUid=$myUid")
            if (clearCurrent) {
                callEventLiveData.value = OverlayPage.Closed
            }
            showError("Voice call user info is invalid")
            return
        }
        scope.launch {
            runCatching {
                repository.call(
                    callerUid = myUid,
                    calleeUid = peerUid,
                    mode = sourcePage
                ).awaitData()
            }.onSuccess { response ->
                val callId = response?.call_id ?: ""
                // The channel name is built from the call id and this user's own uid, e.g.
                // "voice_call_abc_42".
                val session = CallSession(
                    callId = callId,
                    peerUid = peerUid,
                    peerNickname = peerApiAccid,
                    peerAvatar = avatarFromScene,
                    role = CallRole.CALLER,
                    state = CallState.INVITING,
                    pricePerMinute = response?.price_per_minute,
                    channelName = callId.takeIf(String::isNotBlank)?.let { buildChannelName(it, myUid) }
                )
                // With clearCurrent, CloseForOutgoingCall is posted before the state is set.
                // Without it, the state is set first and then only Dismissed is posted.
                if (clearCurrent) {
                    clearPulse()
                    logSpeakingInfo("outgoing createChat callId=${session.callId}")
                    callEventLiveData.value = OverlayPage.CloseForOutgoingCall(session)
                    setCallState(session)
                } else {
                    logSpeakingInfo("outgoing createChat skip reason=pending callId=${session.callId}")
                    setCallState(session)
                    callEventLiveData.value = OverlayPage.Dismissed
                }
            }.onFailure { throwable ->
                logSpeaking("call start error peerUid=$peerUid msg=${throwable.message}")
                // Only the Closed command depends on clearCurrent; the error is handled either
                // way.
                if (clearCurrent) callEventLiveData.value = OverlayPage.Closed
                handleApiError(throwable)
            }
        }
    }
    
    /**
     * allowOther lets an invite for a different call id through, so the busy check below can
     * reject it. allowEnded=false drops an invite for a call already marked ENDED. Example: call
     * "a" is IN_CALL and an invite for "b" arrives. canUpdateCall returns true, hasActiveCall is
     * true, so "b" gets a busy reject and "a" is untouched.
     */
    private fun onInvite(data: NimVoiceCallInviteData) {
        if (!canUpdateCall(data.call_id, null, allowEnded = false, allowOther = true)) {
            return
        }
        val peerUid = data.caller_uid ?: 0L
        if (peerUid <= 0L) {
            LogHelper.info(TAG, "ignore voice call invite: callerUid=$peerUid")
            logSpeaking("invite drop reason=invalid_caller callId=${data.call_id}")
            return
        }
        // If the current session is another call that is no longer active (for example ENDED), the
        // new invite replaces it.
        val current = callStateLiveData.value
        if (current?.callId != data.call_id && hasActiveCall()) {
            logSpeakingInfo("invite busyReject callId=${data.call_id}")
            sendBusyReject(data.call_id)
            return
        }
        // A repeated invite for the call already connecting or in progress leaves it untouched.
        if (current != null && current.callId == data.call_id && current.state in setOf(CallState.CONNECTING, CallState.IN_CALL)) {
            logSpeakingInfo("invite skip reason=state_${current.state} callId=${data.call_id}")
            return
        }
        // The peer's name and avatar come only from the local user cache. They stay null when the
        // caller was never cached.
        val profile = UserInfoCacheManager.getInstance().getCachedUserInfo(peerUid)
        val session = CallSession(
            callId = data.call_id,
            peerUid = peerUid,
            peerNickname = profile?.user_base_info?.nickname,
            peerAvatar = profile?.user_base_info?.avatar,
            role = CallRole.CALLEE,
            state = CallState.RINGING,
            lastReportedSeconds = current?.lastReportedSeconds ?: 0,
            pricePerMinute = data.price_per_minute
        )
        logSpeakingInfo("invite ringing callId=${data.call_id} callerUid=$peerUid")
        setCallState(session)
        // Ring and vibration start even in the background. The UI is shown only when visible;
        // otherwise the RINGING state waits for recoverIncoming on the next resume.
        startNotification(session.callId)
        if (isForegroundVisible()) {
            clearPendingIfStale(session.callId)
            showIncoming(session)
        }
    }

    /**
     * These are the states in which the heartbeat loop keeps running. ENDING, ENDED or no session
     * stops it.
     */
    private fun left(status: CallState): Boolean = status in setOf(
        CallState.INVITING,
        CallState.RINGING,
        CallState.CONNECTING,
        CallState.IN_CALL
    )

    /**
     * Starts the incoming ring and vibration for the call.
     */
    private fun startNotification(callId: String?) {
        // Both take the call id, which lets stopAlertLoopFor target this call's loop later.
        AlertPlayer.getInstance().startIncomingAlert(callId)
        VibrationController.getInstance().startVibration(callId)
    }

    /**
     * Cancels the incoming call notification.
     */
    private fun clearNotifications() {
        // Does nothing when there is no application context.
        App.projectContext?.let { context ->
            VoiceCallNotifier.cancel(context)
        }
    }

    /**
     * Clears only when the cached context belongs to this call id, so ending another call keeps an
     * unrelated pending review.
     */
    internal fun clearPendingCall(callId: String?) {
        if (pendingCall?.callId != callId) return
        pendingCall = null
        pendingCallTime = 0L
    }

    /**
     * A null context (a call that never connected) is ignored, which keeps any earlier pending
     * context in place.
     */
    private fun cachePendingCall(callContext: VoiceCallReviewContext?) {
        if (callContext == null) return
        pendingCall = callContext
        pendingCallTime = System.currentTimeMillis()
    }

    /**
     * Adds the seconds since timerStartedAt to the stored duration. Example: durationSeconds 30,
     * timer started 65 s ago, gives 95. Without a running timer, only the stored value is
     * returned. Negative parts are clamped to 0.
     */
    private fun elapsedSeconds(callSession: CallSession): Int {
        val base = callSession.durationSeconds.coerceAtLeast(0)
        val startedAt = callSession.timerStartedAt
        if (startedAt <= 0L) return base
        return base + ((System.currentTimeMillis() - startedAt) / 1000L).toInt().coerceAtLeast(0)
    }

    /**
     * Always uses the local user's uid. It returns null for a blank id or a non-positive uid,
     * which leaves the RTC join waiting in compensateState.
     */
    internal fun buildChannelName(callId: String?, uid: Long): String? {
        if (callId.isNullOrBlank() || uid <= 0L) return null
        return "voice_call_" + callId + "_" + uid
    }

    /**
     * All three RTC fields must be non-blank before compensateState starts the RTC join.
     */
    private fun isComplete(callSession: CallSession): Boolean =
        callSession.roomId?.isNotBlank() == true &&
            callSession.token?.isNotBlank() == true &&
            callSession.channelName?.isNotBlank() == true

    /**
     * Returns the cached context only for the same call id and within 10 minutes of caching. An
     * expired entry is removed as a side effect.
     */
    private fun getPendingCall(callId: String?): VoiceCallReviewContext? {
        val pending = pendingCall ?: return null
        if (pending.callId != callId) return null
        if (System.currentTimeMillis() - pendingCallTime > 10 * 60 * 1000L) {
            clearPendingCall(callId)
            return null
        }
        return pending
    }

    /**
     * No session accepts any non-blank id. A session with a null id is treated as the same call. A
     * different id returns allowOther. ENDED blocks unless allowEnded. A reported duration must
     * not go backwards. Example: lastReportedSeconds 40 and duration 35 gives false.
     */
    private fun canUpdateCall(
        callId: String?,
        durationSeconds: Int?,
        allowEnded: Boolean = false,
        allowOther: Boolean = false
    ): Boolean {
        if (callId.isNullOrBlank()) return false
        val current = callStateLiveData.value ?: return true
        if (current.callId != null && current.callId != callId) return allowOther
        if (current.state == CallState.ENDED && !allowEnded) return false
        if (durationSeconds == null) return true
        return durationSeconds >= current.lastReportedSeconds
    }

    /**
     * Examples: " 12 " gives 12, "-5" gives 0, "abc" or null gives null.
     */
    private fun parseDuration(value: String?): Int? = value?.trim()?.toIntOrNull()?.coerceAtLeast(0)

    /**
     * Example: " Hangup " becomes "hangup". A blank value becomes null, so it matches none of the
     * status sets.
     */
    private fun normalizeStatus(value: String?): String? = value?.trim()?.lowercase(Locale.ROOT)?.takeIf(String::isNotBlank)

    /**
     * True when no pending call id is set or it equals the given one.
     */
    private fun matchesPendingCallId(callId: String?): Boolean {
        // A null or blank pending id matches every call, so a startCall without an id applies to
        // whichever call is ringing.
        val pending = pendingCallId
        return pending.isNullOrBlank() || pending == callId
    }

    /**
     * Each round reads the session again, so the loop follows whatever call is current and exits
     * once left() fails. Failed rounds are counted consecutively and reset on any success. A round
     * can spend up to 6 s in retry waits before the fixed 10 s pause.
     */
    internal fun startHeartbeat() {
        if (heartbeatJob?.isActive == true) return
        heartbeatJob = scope.launch {
            var heartbeatFailures = 0
            var heartbeatRounds = 0
            var activeHeartbeatCallId: String? = null
            while (isActive) {
                val session = callStateLiveData.value
                val callId = session?.callId
                if (session == null || callId.isNullOrBlank() || !left(session.state)) break
                activeHeartbeatCallId = callId
                heartbeatRounds += 1
                logSpeakingInfo("heartbeat round=$heartbeatRounds callId=$callId")
                val response = sendHeartbeatWithRetry(callId, heartbeatRounds)
                if (response == null) {
                    heartbeatFailures += 1
                    LogHelper.info(TAG, "heartbeat failed round=$heartbeatFailures callId=$callId")
                    logSpeaking("heartbeat roundFail round=$heartbeatRounds failedRounds=$heartbeatFailures")
                    // On the third consecutive failed round, endCall runs in its own coroutine
                    // outside heartbeatJob, because endCall's cleanup cancels heartbeatJob. The
                    // loop then breaks.
                    if (heartbeatFailures >= MAX_HEARTBEAT_FAILURES) {
                        LogHelper.info(TAG, "heartbeat failed $heartbeatFailures rounds, hangup callId=$activeHeartbeatCallId")
                        logSpeaking("heartbeat giveUp callId=$activeHeartbeatCallId")
                        scope.launch {
                            endCall(callId, "heartbeat_fail")
                        }
                        break
                    }
                } else {
                    onHeartbeatResponse(response)
                    heartbeatFailures = 0
                }
                delay(10_000L)
            }
        }
    }

    /**
     * Makes up to four attempts (attempt 0, wait 1 s, attempt 1, wait 2 s, attempt 2, wait 3 s,
     * attempt 3) and returns null after the last one. It stops early with null once the call is no
     * longer current.
     */
    private suspend fun sendHeartbeatWithRetry(callId: String, round: Int): VoiceCallHeartbeatResponse? {
        var attemptIndex = 0
        while (true) {
            if (!isCurrentCall(callId)) return null
            runCatching {
                repository.heartbeat(currentUid(), callId).awaitData<VoiceCallHeartbeatResponse>()
            }.onSuccess { response ->
                logSpeakingInfo("heartbeat ok round=$round attempt=$attemptIndex state=${response?.state} duration=${response?.duration}")
                // The return leaves the whole function from inside the inline lambda. A success
                // with no body still counts as success through a response that carries only the
                // call id.
                return response ?: VoiceCallHeartbeatResponse(callId)
            }.onFailure { error ->
                LogHelper.info(TAG, "heartbeat error retryIndex=$attemptIndex callId=$callId: ${error.message}")
                logSpeaking("heartbeat fail round=$round attempt=$attemptIndex msg=${error.message}")
            }
            if (attemptIndex >= RETRY_DELAYS_MS.size) return null
            delay(RETRY_DELAYS_MS[attemptIndex])
            attemptIndex += 1
        }
    }

    /**
     * A response naming another call is ignored, and a blank id is taken to mean the current call.
     * The ended state code changes nothing here, and unknown codes fall through the when.
     */
    private fun onHeartbeatResponse(data: VoiceCallHeartbeatResponse) {
        val session = callStateLiveData.value ?: return
        val callId = session.callId ?: return
        val heartbeatCallId = data.call_id?.takeIf(String::isNotBlank) ?: callId
        if (heartbeatCallId != callId) return
        when (data.state) {
            STATE_CODE_ENDED -> Unit
            STATE_CODE_CONNECTING -> {
                compensateState(inCall = false, connectedSeconds = null)
            }
            STATE_CODE_IN_CALL -> {
                compensateState(inCall = true, connectedSeconds = parseDuration(data.duration))
            }
        }
    }

    /**
     * Brings the local session up to the server's view when signals were missed. The state is
     * never lowered from IN_CALL. With inCall, the duration is taken from the server (or from
     * local elapsed time) and the timer restarts now. Example: server says 45 s, so
     * durationSeconds is 45 and elapsedSeconds later adds the time since this call.
     */
    private fun compensateState(inCall: Boolean, connectedSeconds: Int?) {
        val session = callStateLiveData.value ?: return
        val callId = session.callId ?: return
        var updated = session.copy(
            state = when {
                inCall -> CallState.IN_CALL
                session.state == CallState.IN_CALL -> CallState.IN_CALL
                else -> CallState.CONNECTING
            },
            channelName = session.channelName ?: buildChannelName(callId, currentUid())
        )
        if (inCall) {
            updated = updated.copy(
                durationSeconds = connectedSeconds ?: elapsedSeconds(session),
                timerStartedAt = System.currentTimeMillis(),
                connected = true
            )
        }
        // The chat page opens only the first time a positive peer uid is known. peerKnown is set
        // so that later heartbeats do not reopen it.
        val shouldOpenChat = !updated.peerKnown && (updated.peerUid ?: 0L) > 0L
        if (shouldOpenChat) {
            updated = updated.copy(peerKnown = true)
        }
        // RTC is joined at most once, and only after isComplete holds. joinStarted records that
        // the join was started.
        val shouldJoinRtc = !updated.joinStarted && isComplete(updated)
        if (shouldJoinRtc) {
            updated = updated.copy(joinStarted = true)
        }

        // This condition only decides whether to log. The state, the alert stop and the joins
        // below happen on every call.
        if (shouldOpenChat || shouldJoinRtc || inCall && session.state != CallState.IN_CALL || !inCall && session.state !in setOf(CallState.CONNECTING, CallState.IN_CALL)) {
            logSpeakingInfo("heartbeat compensate state=${if (inCall) STATE_CODE_IN_CALL else STATE_CODE_CONNECTING} callId=$callId duration=${connectedSeconds ?: "-"}")
        }

        AlertPlayer.getInstance().stopAlertLoopFor(callId)
        VibrationController.getInstance().stopVibration()
        setCallState(updated)
        if (shouldOpenChat) {
            callEventLiveData.value = OverlayPage.Dismissed
            callEventLiveData.value = OverlayPage.Hidden
            callEventLiveData.value = OverlayPage.OpenChatPage(updated)
        }
        if (shouldJoinRtc) {
            VoiceCallRtcController.getInstance().joinCall(updated)
        }
        // The foreground service starts only on the first transition into a connected call, not on
        // every IN_CALL heartbeat.
        if (inCall && !session.connected) {
            showForegroundNotification(updated.callId)
        }
    }

    /**
     * Moves the call to connecting on the accepted signal, opening the chat page and joining RTC if not done yet.
     */
    private fun onAccepted(data: NimVoiceCallAcceptedData) {
        // Ignored once IN_CALL, and also when canUpdateCall fails (a different call id, or an
        // ENDED session).
        val currentSession = callStateLiveData.value
        if (!canUpdateCall(data.call_id, null) || currentSession?.state == CallState.IN_CALL) {
            return
        }
        // Both flags are read from the old session before the copy below sets peerKnown and
        // joinStarted to true. This keeps compensateState and later Accepted signals from opening
        // the chat page or joining RTC again.
        val firstReady = currentSession?.peerKnown != true
        val rtcStartedAlready = currentSession?.joinStarted == true
        // When there is no session, a caller session is created. The connected flag, duration and
        // timer are carried over so a late Accepted signal does not reset a running timer.
        val session = (currentSession ?: CallSession(role = CallRole.CALLER, state = CallState.CONNECTING)).copy(
            callId = data.call_id,
            state = CallState.CONNECTING,
            lastReportedSeconds = currentSession?.lastReportedSeconds ?: 0,
            roomId = data.room_id,
            token = data.token,
            channelName = buildChannelName(data.call_id, currentUid()),
            note = null,
            peerKnown = true,
            joinStarted = true,
            connected = currentSession?.connected ?: false,
            durationSeconds = currentSession?.durationSeconds ?: 0,
            timerStartedAt = currentSession?.timerStartedAt ?: 0L
        )
        logSpeakingInfo("accepted connecting callId=${data.call_id}")
        AlertPlayer.getInstance().stopAlertLoopFor(data.call_id)
        VibrationController.getInstance().stopVibration()
        // The accept is complete once the server reports it, so the accepting guard and the
        // display record are cleared before the state changes.
        clearAccepting(data.call_id)
        clearDialog()
        setCallState(session)

        if (firstReady) {
            callEventLiveData.value = OverlayPage.Dismissed
            callEventLiveData.value = OverlayPage.Hidden
            callEventLiveData.value = OverlayPage.OpenChatPage(session)
        }
        // The heartbeat starts here for both roles; startHeartbeat ignores the call if a loop is
        // already running.
        startHeartbeat()
        if (!rtcStartedAlready) {
            VoiceCallRtcController.getInstance().joinCall(session)
        }
    }

    /**
     * Marks a connecting call as in progress and starts the call timer.
     */
    private fun onConnected(data: NimVoiceCallConnectedData) {
        val currentSession = callStateLiveData.value ?: return
        // A Connected signal is accepted only for the current call while CONNECTING or IN_CALL. A
        // connect for a call still ringing is ignored.
        if (currentSession.callId != data.call_id || currentSession.state !in setOf(CallState.CONNECTING, CallState.IN_CALL)) {
            return
        }
        AlertPlayer.getInstance().stopAlertLoopFor(currentSession.callId)
        VibrationController.getInstance().stopVibration()
        // The start time prefers the existing timer, then the signal's timestamp converted from
        // seconds (100 becomes 100000 ms), then now. A repeat signal therefore keeps the original
        // start.
        val startedAt = currentSession.timerStartedAt.takeIf { it > 0L }
            ?: data.timestamp?.takeIf { it > 0L }?.times(1000L)
            ?: System.currentTimeMillis()
        val session = currentSession.copy(
            state = CallState.IN_CALL,
            timerStartedAt = startedAt,
            connected = true
        )
        setCallState(session)
        logSpeakingInfo("connected inCall callId=${data.call_id} durationStart=$startedAt")
        startHeartbeat()
        showForegroundNotification(currentSession.callId)
    }

    /**
     * Finalizes the current call session and opens the review page when available.
     */
    private fun onEnded(data: NimVoiceCallEndedData) {
        // allowEnded lets a repeated end for a call already marked ENDED through, so the review
        // can still be shown.
        if (!canUpdateCall(data.call_id, null, allowEnded = true)) {
            return
        }
        clearPulse()
        clearAccepting(data.call_id)
        logSpeakingInfo("ended signal callId=${data.call_id} reason=${data.end_reason} duration=${data.duration_seconds}")
        val currentSession = callStateLiveData.value
        // With no session (the call was already finished locally), only the cached pending context
        // can supply a review.
        if (currentSession == null) {
            handleEndedWithoutCall(
                callId = data.call_id,
                endReason = data.end_reason,
                durationSeconds = data.duration_seconds,
                callContext = null
            )
            return
        }
        // The signal's id is copied in because canUpdateCall also accepts a session whose callId
        // is null.
        val endingSession = currentSession.copy(callId = data.call_id)
        finishCall(endingSession, data.end_reason, true, data.duration_seconds, shouldRejectEnd(endingSession, data.end_reason))
    }
    
    /**
     * Decides whether finishCall plays the end tone. A connected call needs "ended" or "hangup".
     * Otherwise a ringing callee needs a cancel variant, and an inviting caller needs a reject
     * variant. Example: caller INVITING with reason "Declined" normalizes to "declined", giving
     * true.
     */
    private fun shouldRejectEnd(callSession: CallSession, endReason: String?): Boolean {
        val status = normalizeStatus(endReason) ?: return false
        if (callSession.connected && (callSession.state == CallState.IN_CALL || callSession.timerStartedAt > 0L)) {
            return status in HANGUP_END_STATUSES
        }
        return when (callSession.role) {
            CallRole.CALLEE -> callSession.state == CallState.RINGING && status in CALLEE_CANCEL_STATUSES
            CallRole.CALLER -> callSession.state == CallState.INVITING && status in CALLER_REJECT_STATUSES
        }
    }
    
    /**
     * Shows a review only for a reason in END_STATUSES and only once per call id. Otherwise it
     * just drops the pending context. If no context is found, it returns without marking the call
     * as reviewed.
     */
    private fun handleEndedWithoutCall(
        callId: String?,
        endReason: String?,
        durationSeconds: Int?,
        callContext: VoiceCallReviewContext?
    ) {
        if (callId.isNullOrBlank()) return
        val status = normalizeStatus(endReason)
        if (status !in END_STATUSES || endedCallId == callId) {
            clearPendingCall(callId)
            return
        }
        // A duration from the signal that is 0 or more replaces the locally measured one.
        val review = withDuration(callContext ?: getPendingCall(callId), durationSeconds) ?: return
        endedCallId = callId
        clearPendingCall(callId)
        callEventLiveData.value = OverlayPage.ShowReview(review)
    }
    
    /**
     * Uses the same once-per-call guard as handleEndedWithoutCall, but with no end-reason check.
     * hangupCall uses it to show the review after a local hang-up.
     */
    private fun applyPendingCall(callContext: VoiceCallReviewContext?) {
        callContext ?: return
        val callId = callContext.callId?.takeIf(String::isNotBlank) ?: return
        if (endedCallId == callId) {
            clearPendingCall(callId)
            return
        }
        endedCallId = callId
        clearPendingCall(callId)
        callEventLiveData.value = OverlayPage.ShowReview(callContext)
    }
    
    /**
     * A null or negative duration keeps the context's own value.
     */
    private fun withDuration(callContext: VoiceCallReviewContext?, durationSeconds: Int?): VoiceCallReviewContext? {
        if (callContext == null) return null
        val nextDuration = durationSeconds?.takeIf { it >= 0 } ?: return callContext
        return callContext.copy(durationSeconds = nextDuration)
    }
    
    private fun showForegroundNotification(callId: String?) {
        val context = App.projectContext ?: return
        // Passes the local uid and the call id to the service. Without an application context,
        // nothing starts.
        ForegroundNotificationService.startVoiceCallSession(context, currentUid(), callId)
    }
    
    /**
     * Stops the foreground call service.
     */
    private fun stopForegroundNotification() {
        val context = App.projectContext ?: return
        ForegroundNotificationService.stopVoiceCallSession(context)
    }
    
    /**
     * Only back-to-back duplicates are dropped: the sequence A, B, A handles all three. The key is
     * stored before dispatch, so even a signal its handler ignores still blocks its own immediate
     * repeat.
     */
    private fun onSignal(signal: NimVoiceCallNotificationEvent) {
        val key = signalKeyOf(signal)
        if (key == lastSignalKey) {
            logSpeaking("signal duplicate drop type=${typeOf(signal)} callId=${callIdOf(signal)}")
            return
        }
        lastSignalKey = key
        when (signal) {
            is NimVoiceCallNotificationEvent.Invite -> onInvite(signal.data)
            is NimVoiceCallNotificationEvent.Accepted -> onAccepted(signal.data)
            is NimVoiceCallNotificationEvent.Connected -> onConnected(signal.data)
            is NimVoiceCallNotificationEvent.Ended -> onEnded(signal.data)
            is NimVoiceCallNotificationEvent.BalanceWarning -> onBalanceWarning(signal.data)
        }
    }

    /**
     * Only a warning for the current call is applied. Null fields keep the previous values, and
     * every warning sets balanceWarned to false.
     */
    private fun onBalanceWarning(data: NimVoiceCallBalanceWarningData) {
        val current = callStateLiveData.value ?: return
        if (current.callId != data.call_id) return
        logSpeakingInfo("balance warning callId=${data.call_id}")
        setCallState(
            current.copy(
                balance = data.balance ?: current.balance,
                pricePerMinute = data.price_per_minute ?: current.pricePerMinute,
                balanceMessage = data.message ?: current.balanceMessage,
                balanceWarned = false
            )
        )
    }

    /**
     * One specific ApiException code opens the first top-up promo on the top FragmentActivity
     * instead of showing a toast. If that activity is missing, it only logs.
     */
    internal fun handleApiError(throwable: Throwable) {
        if (throwable is ApiException && throwable.code == 2000003) {
            val activity = AppManager.getInstance().getTopValidActivity() as? FragmentActivity
            if (activity == null) {
                LogHelper.info(TAG, "show balance insufficient dialog failed: top activity is null")
                logSpeaking("api call fail reason=balance_dialog_no_activity")
                return
            }
            AppManager.getInstance().showFirstTopUpPromo(activity, activity.supportFragmentManager)
            return
        }
        showError(throwable.message)
    }

    /**
     * A blank message is ignored. Otherwise it shows a toast directly and also posts ShowToast for
     * observers.
     */
    internal fun showError(message: String?) {
        if (!message.isNullOrBlank()) {
            ToastUtils.showToastMessage(message)
            callEventLiveData.value = OverlayPage.ShowToast(message)
        }
    }
    
    /**
     * Stops rtc-ready retries and heartbeat polling, then leaves RTC.
     */
    private fun finishLocal() {
        cancelRtcReady()
        stopHeartbeat()
        VoiceCallRtcController.getInstance().leaveCall()
    }

    /**
     * Applies common local call cleanup and optional persisted review data.
     */
    internal fun finishCall(
        callSession: CallSession,
        endReason: String?,
        fromNim: Boolean = false,
        durationSeconds: Int? = null,
        sendReject: Boolean = false
    ) {
        // Elapsed time is measured before timerStartedAt is zeroed in the copy below, so the
        // stored duration includes the running segment.
        val duration = elapsedSeconds(callSession)
        logSpeakingInfo("call end reason=$endReason callId=${callSession.callId}")
        AlertPlayer.getInstance().stopAlertLoopFor(callSession.callId)
        VibrationController.getInstance().stopVibration()

        val endedSession = callSession.copy(
            state = CallState.ENDED,
            endReason = endReason,
            durationSeconds = duration,
            timerStartedAt = 0L
        )
        // The review context is built from the ENDED copy, whose connected flag decides whether
        // any review exists.
        val reviewContext = buildCall(endedSession)
        cachePendingCall(reviewContext)
        // Observers see ENDED only briefly; reset below sets the value to null in the same
        // main-thread pass.
        setCallState(endedSession)
        clearNotifications()
        callEventLiveData.value = OverlayPage.Dismissed
        callEventLiveData.value = OverlayPage.Hidden
        finishLocal()
        reset(true)
        // The end tone is played after reset has already run its stopAlertLoopFor.
        if (sendReject) {
            AlertPlayer.getInstance().playEndTone(endedSession.callId)
        }
        // Only signal-driven ends try to show the review now, with the server's duration. Local
        // ends leave it cached for hangupCall or a later Ended signal.
        if (fromNim) {
            handleEndedWithoutCall(endedSession.callId, endReason, durationSeconds, reviewContext)
        }
    }
    
    /**
     * Runs a local end followed by the matching server-side cleanup action.
     */
    private fun endCall(callId: String, reason: String) {
        // Does nothing when the call is no longer current, so a late give-up from a retry loop
        // cannot end a newer call.
        val callSession = callStateLiveData.value?.takeIf { it.callId == callId } ?: return
        logSpeaking("call criticalEnd reason=$reason callId=$callId")
        // The local cleanup runs first, so the UI closes even if the hangup request then fails;
        // that failure is only logged.
        finishCall(callSession, reason, false, null, sendReject = false)
        scope.launch {
            runCatching {
                repository.hangup(currentUid(), callId).awaitData<VoiceCallHangupResponse>()
            }.onSuccess {
                logSpeakingInfo("api hangup ok reason=$reason callId=$callId")
            }.onFailure { throwable ->
                LogHelper.info(TAG, "$reason hangup error: ${throwable.message}")
                logSpeaking("api hangup fail reason=$reason callId=$callId msg=${throwable.message}")
            }
        }
    }
    
    /**
     * Stops only the polling coroutine.
     */
    private fun stopHeartbeat(reason: String = END_CALL, callId: String? = callStateLiveData.value?.callId) {
        // The callId default is read when the method is called, before reset sets the session to
        // null, and is used only for the log.
        heartbeatJob?.let {
            logSpeakingInfo("heartbeat stop reason=$reason callId=$callId")
            it.cancel()
            heartbeatJob = null
        }
    }

    /**
     * Posts RTC ready with bounded retries. After all retries fail, the call is treated as broken.
     */
    fun startRtcReady() {
        // Needs a session with a call id. It also makes sure the heartbeat is running, because
        // rtc-ready alone does not keep the call alive.
        val session = callStateLiveData.value ?: return
        val callId = session.callId ?: return
        logSpeakingInfo("rtcReady start callId=$callId")
        startHeartbeat()
        startRtcReady(callId)
    }

    /**
     * Makes up to four attempts (waits of 2 s, 3 s and 3 s between them) while the call stays
     * current. The second onSuccess ends the job on success. After the last failure, endCall runs
     * in a separate coroutine, because endCall cancels rtcReadyJob.
     */
    private fun startRtcReady(callId: String) {
        if (callId.isBlank()) return
        rtcReadyJob?.cancel()
        rtcReadyJob = scope.launch {
            val retryDelays = longArrayOf(2_000L, 3_000L, 3_000L)
            var attemptIndex = 0
            while (isActive && isCurrentCall(callId)) {
                logSpeakingInfo("rtcReady attempt=$attemptIndex callId=$callId")
                runCatching {
                    repository.rtcReady(currentUid(), callId).awaitData<VoiceCallEmptyResponse>()
                }.onSuccess {
                    logSpeakingInfo("rtcReady ok attempt=$attemptIndex callId=$callId")
                }.onFailure { throwable ->
                    LogHelper.info(TAG, "rtc-ready error retryIndex=$attemptIndex callId=$callId: ${throwable.message}")
                    logSpeaking("rtcReady fail attempt=$attemptIndex callId=$callId msg=${throwable.message}")
                }.onSuccess {
                    return@launch
                }
                if (attemptIndex >= retryDelays.size) {
                    LogHelper.info(TAG, "rtc-ready failed after retries, hangup callId=$callId")
                    logSpeaking("rtcReady giveUp callId=$callId")
                    scope.launch {
                        endCall(callId, "rtc_ready_fail")
                    }
                    return@launch
                }
                delay(retryDelays[attemptIndex])
                attemptIndex += 1
            }
        }
    }

    private fun cancelRtcReady() {
        rtcReadyJob?.cancel()
        rtcReadyJob = null
    }

    /**
     * Rejects the current ringing call remotely.
     */
    fun rejectCall() {
        val session = callStateLiveData.value ?: return
        val callId = session.callId
        logSpeakingInfo("reject start callId=$callId")
        AlertPlayer.getInstance().stopAlertLoopFor(callId)
        VibrationController.getInstance().stopVibration()
        clearNotifications()
        callEventLiveData.value = OverlayPage.Dismissed
        scope.launch {
            runCatching {
                repository.reject(currentUid(), callId.orEmpty()).awaitData<VoiceCallEmptyResponse>()
            }.onSuccess {
                finishCall(session, "cancel", false, null)
                logSpeakingInfo("api reject ok reason=cancel callId=$callId")
            }.onFailure { throwable ->
                LogHelper.info(TAG, "reject error: ${throwable.message}")
                logSpeaking("api reject fail reason=cancel callId=$callId msg=${throwable.message}")
                handleApiError(throwable)
            }
        }
    }
    
    /**
     * Caller-side cancel of an outgoing invite. The local session is finished only after the
     * server confirms; a failure leaves it and shows the error.
     */
    fun cancelCall() {
        val session = callStateLiveData.value ?: return
        val callId = session.callId
        logSpeakingInfo("cancel start callId=$callId")
        AlertPlayer.getInstance().stopAlertLoopFor(callId)
        scope.launch {
            runCatching {
                repository.cancel(currentUid(), callId.orEmpty()).awaitData<VoiceCallEmptyResponse>()
            }.onSuccess {
                finishCall(session, "cancel", false, null)
                logSpeakingInfo("api cancel ok reason=cancel callId=$callId")
            }.onFailure { throwable ->
                LogHelper.info(TAG, "cancel error: ${throwable.message}")
                logSpeaking("api cancel fail reason=cancel callId=$callId msg=${throwable.message}")
                handleApiError(throwable)
            }
        }
    }

    /**
     * The local end comes first, whatever the request later returns. The review check runs after
     * the request settles. Example: a connected call is hung up with showReview. finishCall caches
     * the context, and then either this check or an Ended signal shows it, whichever runs first;
     * the other finds endedCallId already set.
     */
    fun hangupCall(showReview: Boolean = false) {
        val session = callStateLiveData.value ?: return
        val callId = session.callId
        logSpeakingInfo("hangup start callId=$callId")
        finishCall(session, "hangup")
        scope.launch {
            runCatching {
                repository.hangup(currentUid(), callId.orEmpty()).awaitData<VoiceCallHangupResponse>()
            }.onSuccess {
                logSpeakingInfo("api hangup ok reason=hangup callId=$callId")
            }.onFailure { throwable ->
                LogHelper.info(TAG, "hangup error: ${throwable.message}")
                logSpeaking("api hangup fail reason=hangup callId=$callId msg=${throwable.message}")
            }
            if (showReview) {
                applyPendingCall(getPendingCall(callId))
            }
        }
    }
    
    /**
     * acceptingCallId is set before the suspending room exit so showIncoming skips this call
     * meanwhile. The state is checked again afterwards, because the call may have ended or changed
     * during the exit.
     */
    fun acceptCall() {
        val session = callStateLiveData.value ?: return
        val callId = session.callId
        if (callId.isNullOrBlank()) return
        logSpeakingInfo("accept start callId=$callId")
        AlertPlayer.getInstance().stopAlertLoopFor(callId)
        VibrationController.getInstance().stopVibration()
        acceptingCallId = callId
        callEventLiveData.value = OverlayPage.Dismissed
        scope.launch {
            VoiceCallRoomExitCoordinator.exitBeforeVoiceCall()
            val current = callStateLiveData.value
            if (current?.callId != callId || current.state != CallState.RINGING) {
                logSpeakingInfo("accept abort after room exit callId=$callId current=${current?.callId} status=${current?.state}")
                clearAccepting(callId)
                return@launch
            }
            // This method does not join RTC. The join comes from the Accepted signal or from
            // heartbeat compensation once room, token and channel are known.
            runCatching {
                repository.accept(currentUid(), callId).awaitData<VoiceCallEmptyResponse>()
            }.onSuccess {
                logSpeakingInfo("api accept ok callId=$callId")
                clearNotifications()
                clearAccepting(callId)
                clearDialog()
                val current = callStateLiveData.value
                if (current?.callId == callId) {
                    // A state already advanced by a signal or a heartbeat is kept; only an earlier
                    // state moves to CONNECTING.
                    when (current.state) {
                        CallState.IN_CALL -> logSpeakingInfo("accept merge skip current=IN_CALL callId=$callId")
                        CallState.CONNECTING -> logSpeakingInfo("accept merge skip current=CONNECTING callId=$callId")
                        else -> setCallState(current.copy(state = CallState.CONNECTING))
                    }
                }
                startHeartbeat()
            }.onFailure { throwable ->
                logSpeaking("api accept fail callId=$callId msg=${throwable.message}")
                clearAccepting(callId)
                showError(throwable.message)
            }
        }
    }
    
    /**
     * A blank id is ignored. Success is silent, and a failure only shows its message.
     */
    fun rateCall(callId: String?, score: Int) {
        if (callId.isNullOrBlank()) return
        scope.launch {
            runCatching {
                repository.rate(currentUid(), callId, score).awaitData<VoiceCallEmptyResponse>()
            }.onFailure { throwable ->
                showError(throwable.message)
            }
        }
    }
    
    /**
     * A value of 0 or less is treated as no logged-in user by startOutgoingCall.
     */
    internal fun currentUid(): Long = UserSessionManager.getInstance().getUserId()

    fun onPrimaryAction() {
        val session = callStateLiveData.value
        // While ringing, the overlay is dismissed and the incoming-call notification is shown in
        // its place. In any other state, this only stops the alert loop.
        if (session?.state == CallState.RINGING) {
            callEventLiveData.value = OverlayPage.Dismissed
            App.projectContext?.let { VoiceCallNotifier.show(it, session.callId) }
            return
        }
        AlertPlayer.getInstance().stopAlertLoopFor(session?.callId)
    }

    /**
     * Records a 30-second pulse for the given call id (a blank id matches any call). It then
     * retries the pending-invite display 200 ms later.
     */
    fun startCall(callId: String?) {
        clearNotifications()
        lastActivityTime = System.currentTimeMillis()
        pendingCallId = callId?.takeIf(String::isNotBlank)
        scope.launch {
            delay(200L)
            tryShowPendingInvite()
        }
    }

    /**
     * Opens the full-screen ring page even when isMainPopupAllowed would have chosen the float. It
     * does nothing unless the call is RINGING.
     */
    fun onRingingAction() {
        val session = callStateLiveData.value?.takeIf { it.state == CallState.RINGING } ?: return
        scope.launch {
            VoiceCallRoomExitCoordinator.exitBeforeVoiceCall()
            clearNotifications()
            rememberDisplay(session.callId, DisplayMode.FULL_SCREEN)
            clearPendingIfStale(session.callId)
            callEventLiveData.value = OverlayPage.Dismissed
            callEventLiveData.value = OverlayPage.OpenRingPage(session, incoming = true)
        }
    }

    /**
     * Uses an RxJava subscription on the io scheduler instead of scope for the hangup, and ignores
     * its result. All alerts stop at once, every overlay command is posted, RTC is left, and
     * reset(false) keeps the foreground-service stop out of this path.
     */
    fun terminate(hangupRemote: Boolean = true) {
        val session = callStateLiveData.value ?: return
        val callId = session.callId
        LogHelper.verbose(TAG, "finish current call for app terminate, callId=$callId")
        logSpeakingInfo("call terminate callId=$callId")
        if (hangupRemote && !callId.isNullOrBlank()) {
            val uid = UserSessionManager.getInstance().getUserId()
            repository.hangup(uid, callId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        LogHelper.verbose(TAG, "terminate hangup requested, callId=$callId")
                        logSpeakingInfo("api hangup ok reason=terminate callId=$callId")
                    },
                    { error ->
                        LogHelper.info(TAG, "terminate hangup error: ${error.message}")
                        logSpeaking("api hangup fail reason=terminate callId=$callId msg=${error.message}")
                    }
                )
        }
        stopHeartbeat(reason = "app_terminate", callId = callId)
        AlertPlayer.getInstance().stopAll()
        VibrationController.getInstance().stopVibration()
        clearNotifications()
        callEventLiveData.value = OverlayPage.Closed
        callEventLiveData.value = OverlayPage.Dismissed
        callEventLiveData.value = OverlayPage.Hidden
        VoiceCallRtcController.getInstance().leaveCall()
        reset(false)
    }

    private fun isMainPopupAllowed(): Boolean {
        // Only MainActivity on top can allow the full-screen popup; any other top activity gives
        // false.
        val activity = AppManager.getInstance().getTopValidActivity() as? MainActivity ?: return false
        return activity.canShowPopup()
    }

    private fun clearPulse() {
        lastActivityTime = 0L
        pendingCallId = null
    }

    /**
     * The pulse counts for 30 s after startCall. Example: startCall at t and a check at t+31 s
     * clears the pulse and returns false.
     */
    private fun isHeartbeatFresh(): Boolean {
        if (lastActivityTime <= 0L) return false
        if (System.currentTimeMillis() - lastActivityTime > 30_000L) {
            clearPulse()
            return false
        }
        return true
    }

    /**
     * Clears the pulse only while it is fresh and matches this call, so a pulse for another call
     * id survives.
     */
    private fun clearPendingIfStale(callId: String?) {
        if (!isHeartbeatFresh()) return
        if (matchesPendingCallId(callId)) clearPulse()
    }

    private fun clearDialog() {
        dialogCallId = null
        displayMode = null
    }

    private fun clearAccepting(callId: String?) {
        // A null or blank argument clears the guard whatever it holds; a different id leaves it
        // set.
        if (callId.isNullOrBlank() || acceptingCallId == callId) {
            acceptingCallId = null
        }
    }

    /**
     * Internal so that other voice-call classes can publish state. setValue must run on the main
     * thread.
     */
    internal fun setCallState(session: CallSession?) {
        callStateLiveData.value = session
    }

    /**
     * Same tag as logSpeakingInfo, but at info level, used for failures; logSpeakingInfo logs at
     * verbose.
     */
    internal fun logSpeaking(message: String?) {
        LogHelper.info(VOICE_CALL_TAG, message)
    }

    internal fun logSpeakingInfo(message: String?) {
        LogHelper.verbose(VOICE_CALL_TAG, message)
    }

    
    companion object {
        @Volatile
        private var instance: VoiceCallManager? = null

        fun getInstance(): VoiceCallManager {
            return instance ?: synchronized(this) {
                instance ?: VoiceCallManager().also { instance = it }
            }
        }

        private const val TAG = "VoiceCallManager"
        private const val VOICE_CALL_TAG = "VoiceSpeakingTag"
        private const val END_CALL = "call_end"
        /**
         * Counts consecutive failed heartbeat rounds, each of which already includes its own
         * retries.
         */
        private const val MAX_HEARTBEAT_FAILURES = 3
        /**
         * Three waits give four heartbeat attempts per round.
         */
        private val RETRY_DELAYS_MS = longArrayOf(1_000L, 2_000L, 3_000L)
        /**
         * Compared against the state code in a heartbeat response.
         */
        private const val STATE_CODE_IN_CALL = 12
        private const val STATE_CODE_CONNECTING = 11
        private const val STATE_CODE_ENDED = 10
        /**
         * Only these normalized end reasons lead to a review being shown.
         */
        private val END_STATUSES = setOf("ended", "balance_insufficient")
        /**
         * All three sets are matched after normalizeStatus has trimmed and lowercased the reason.
         */
        private val HANGUP_END_STATUSES = setOf("ended", "hangup")
        private val CALLEE_CANCEL_STATUSES = setOf("canceled", "cancelled", "cancel")
        private val CALLER_REJECT_STATUSES = setOf("rejected", "declined")
    }
}
