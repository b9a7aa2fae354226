package com.normevex.vocoo.http.voicecall;

import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallAcceptRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallCallRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallCancelRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallHangupRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallHeartbeatRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRateRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRejectRequest;
import com.normevex.vocoo.models.remote.request.voicecall.VoiceCallRtcReadyRequest;
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallCallResponse;
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallEmptyResponse;
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHangupResponse;
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHeartbeatResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 语音通话后端接口
 */
public interface VoiceCallApi {

    /**
     * 发起通话
     * POST /im/v1/voice-call/call
     */
    @NotNull
    @POST("/im/v1/voice-call/call")
    Observable<BaseResponse<VoiceCallCallResponse>> call(@Body @NotNull VoiceCallCallRequest req);

    /**
     * 接受来电
     * POST /im/v1/voice-call/accept
     */
    @NotNull
    @POST("/im/v1/voice-call/accept")
    Observable<BaseResponse<VoiceCallEmptyResponse>> accept(@Body @NotNull VoiceCallAcceptRequest req);

    /**
     * 拒绝来电
     * POST /im/v1/voice-call/reject
     */
    @NotNull
    @POST("/im/v1/voice-call/reject")
    Observable<BaseResponse<VoiceCallEmptyResponse>> reject(@Body @NotNull VoiceCallRejectRequest req);

    /**
     * 挂断通话
     * POST /im/v1/voice-call/hangup
     */
    @NotNull
    @POST("/im/v1/voice-call/hangup")
    Observable<BaseResponse<VoiceCallHangupResponse>> hangup(@Body @NotNull VoiceCallHangupRequest req);

    /**
     * 取消呼叫
     * POST /im/v1/voice-call/cancel
     */
    @NotNull
    @POST("/im/v1/voice-call/cancel")
    Observable<BaseResponse<VoiceCallEmptyResponse>> cancel(@Body @NotNull VoiceCallCancelRequest req);

    /**
     * RTC 就绪上报
     * POST /im/v1/voice-call/rtc-ready
     */
    @NotNull
    @POST("/im/v1/voice-call/rtc-ready")
    Observable<BaseResponse<VoiceCallEmptyResponse>> rtcReady(@Body @NotNull VoiceCallRtcReadyRequest req);

    /**
     * 评分
     * POST /im/v1/voice-call/rate
     */
    @NotNull
    @POST("/im/v1/voice-call/rate")
    Observable<BaseResponse<VoiceCallEmptyResponse>> rate(@Body @NotNull VoiceCallRateRequest req);

    /**
     * 心跳
     * POST /im/v1/voice-call/heartbeat
     */
    @NotNull
    @POST("/im/v1/voice-call/heartbeat")
    Observable<BaseResponse<VoiceCallHeartbeatResponse>> heartbeat(@Body @NotNull VoiceCallHeartbeatRequest req);
}
