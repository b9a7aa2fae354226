/*
 * Maps voice-call actions (call, accept, RTC ready, heartbeat, reject, cancel, hangup, rate) onto
 * the voice-call API, building one request object per action. User ids are sent as strings, or as
 * null when they are not positive, and the channel name is sent as call_id. Results come back as
 * the API's Observables directly, without the ApiCallback.wrap step the other repositories use.
 * The class holds no state beyond the API.
 */
package com.normevex.vocoo.http.voicecall

import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallAcceptRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallCallRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallCancelRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallHangupRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallHeartbeatRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRateRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRejectRequest
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRtcReadyRequest
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallCallResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallEmptyResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHangupResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHeartbeatResponse
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

/**
 * The API is a constructor parameter, so a caller can supply its own; by default it is created
 * from the shared default Retrofit.
 */
class VoiceCallRepository(
    private val api: VoiceCallApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(VoiceCallApi::class.java)
) {

    /**
     * Zero and negative ids map to null, so 42 becomes "42" while 0 or -1 becomes null; every
     * request in this class builds its uid fields through this.
     */
    private fun Long.asRequestUid(): String? {
        return this.takeIf { it > 0L }?.toString()
    }

    /**
     * Both ids go through asRequestUid, and mode is sent as source_page.
     */
    fun call(callerUid: Long, calleeUid: Long, mode: Int?): Observable<BaseResponse<VoiceCallCallResponse>> {
        return api.call(
            VoiceCallCallRequest(
                uid = callerUid.asRequestUid(),
                target_uid = calleeUid.asRequestUid(),
                source_page = mode
            )
        )
    }

    fun accept(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallEmptyResponse>> {
        return api.accept(VoiceCallAcceptRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    fun rtcReady(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallEmptyResponse>> {
        return api.rtcReady(VoiceCallRtcReadyRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    fun heartbeat(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallHeartbeatResponse>> {
        // Uses the same uid and call_id shape as accept and the other call-state requests; only
        // the response type differs.
        return api.heartbeat(VoiceCallHeartbeatRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    fun reject(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallEmptyResponse>> {
        return api.reject(VoiceCallRejectRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    fun cancel(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallEmptyResponse>> {
        return api.cancel(VoiceCallCancelRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    fun hangup(uid: Long, channelName: String?): Observable<BaseResponse<VoiceCallHangupResponse>> {
        return api.hangup(VoiceCallHangupRequest(uid = uid.asRequestUid(), call_id = channelName))
    }

    /**
     * calleeRating may be null and is passed unchanged as rating.
     */
    fun rate(
        uid: Long,
        channelName: String?,
        calleeRating: Int?
    ): Observable<BaseResponse<VoiceCallEmptyResponse>> {
        return api.rate(
            VoiceCallRateRequest(
                uid = uid.asRequestUid(),
                call_id = channelName,
                rating = calleeRating
            )
        )
    }
}
