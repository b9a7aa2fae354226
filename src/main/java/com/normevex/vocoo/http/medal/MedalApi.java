/*
 * Retrofit endpoints for reading a medal center and wearing medals, each returning an Observable
 * of BaseResponse.
 */
package com.normevex.vocoo.http.medal;

import com.normevex.vocoo.models.remote.request.medal.MedalWearRequest;
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterData;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MedalApi {

    @GET("/medal/v1/center")
    Observable<BaseResponse<ResponseMedalCenterData>> getMedalCenter();

    /**
     * Uses the same path as getMedalCenter but adds a uid query, and both parse into
     * ResponseMedalCenterData.
     */
    @GET("/medal/v1/center")
    Observable<BaseResponse<ResponseMedalCenterData>> getUserMedalCenter(@Query("uid") long userId);

    @POST("/medal/v1/wear")
    Observable<BaseResponse<Object>> wearMedals(@Body MedalWearRequest request);
}
