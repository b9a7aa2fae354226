/*
 * Declares app-level Retrofit endpoints: version check, home and cold-boot configuration, upload
 * credential tokens and bug feedback, each wrapped in BaseResponse.
 */
package com.normevex.vocoo.http.basic;

import com.normevex.vocoo.models.remote.request.FeedbackBugRequest;
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign;
import com.normevex.vocoo.models.remote.response.ResponseAppColdBoot;
import com.normevex.vocoo.models.remote.response.ResponseAppUpgradeData;
import com.normevex.vocoo.models.remote.response.ResponseHomeConfig;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BasicApi {

    @GET("/config/v1/versionCheck")
    @NotNull
    Observable<BaseResponse<ResponseAppUpgradeData>> checkAppUpgrade();


    @GET("/app/v1/home-config")
    @NotNull
    Observable<BaseResponse<ResponseHomeConfig>> getHomeConfig();

    @GET("config/v1/coldBoot")
    @NotNull
    Observable<BaseResponse<ResponseAppColdBoot>> getColdBootConfig();


    /**
     * Suspend form of the upload token call: Retrofit treats the trailing Continuation as a Kotlin
     * coroutine, so this is invoked from coroutine code and yields the BaseResponse directly
     * instead of an Observable.
     */
    @GET("user/v1/uploadStsToken")
    @Nullable
    Object getAliyunUploadStsToken2(@NotNull Continuation<? super BaseResponse<RespAliyunUploadSign>> continuation);

    /**
     * Observable form hitting the same endpoint, for RxJava callers.
     */
    @GET("user/v1/uploadStsToken")
    @NotNull
    Observable<BaseResponse<RespAliyunUploadSign>> getAliyunUploadStsToken();


    @POST("user/v1/feedbackBug")
    @NotNull
    Observable<BaseResponse<Object>> reportBug(@NotNull @Body FeedbackBugRequest data);

}
