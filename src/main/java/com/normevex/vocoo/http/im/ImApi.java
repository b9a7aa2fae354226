/*
 * Retrofit endpoints for paid chat: reading chat info, sending a say-hi, triggering a greeter, and
 * sending, fetching and unlocking private photos. Every method yields a cold Observable of
 * BaseResponse, and the leading slash in each path makes Retrofit resolve it from the root of the
 * base URL's host.
 */
package com.normevex.vocoo.http.im;

import com.normevex.vocoo.models.remote.request.im.PaidChatRequest;
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoGetRequest;
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoSendRequest;
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoUnlockRequest;
import com.normevex.vocoo.models.remote.request.im.SayHiSendRequest;
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse;
import com.normevex.vocoo.models.remote.response.im.PrivatePhotoGetResponse;
import com.normevex.vocoo.models.remote.response.im.PrivatePhotoUnlockResponse;
import com.normevex.vocoo.models.remote.response.im.SayHiSendResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ImApi {

    @POST("/im/v1/paid-chat/info")
    Observable<BaseResponse<PaidChatResponse>> imPaidChat(@Body PaidChatRequest request);

    @POST("/im/v1/paid-chat/say-hi/send")
    Observable<BaseResponse<SayHiSendResponse>> imSendSayHi(@Body SayHiSendRequest request);

    /**
     * Takes no arguments, so the GET carries no query string, and its payload is typed as Object,
     * so callers can rely only on the BaseResponse wrapper.
     */
    @GET("/im/v1/trigger/greeter")
    Observable<BaseResponse<Object>> imTriggerGreeter();

    /**
     * Sending returns an untyped payload, while get and unlock below each parse into their own
     * response type.
     */
    @POST("/im/v1/paid-chat/private-photo/send")
    Observable<BaseResponse<Object>> imSendPrivatePhoto(@Body PrivatePhotoSendRequest request);

    @POST("/im/v1/paid-chat/private-photo/get")
    Observable<BaseResponse<PrivatePhotoGetResponse>> imGetPrivatePhoto(@Body PrivatePhotoGetRequest request);

    @POST("/im/v1/paid-chat/private-photo/unlock")
    Observable<BaseResponse<PrivatePhotoUnlockResponse>> imUnlockPrivatePhoto(@Body PrivatePhotoUnlockRequest request);
}
