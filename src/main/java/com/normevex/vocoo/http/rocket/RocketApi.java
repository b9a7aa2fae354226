/*
 * Retrofit declarations for the rocket feature. Each method POSTs a JSON body and yields an RxJava
 * Observable of the shared BaseResponse envelope, so no request is sent until a caller subscribes.
 */
package com.normevex.vocoo.http.rocket;

import com.normevex.vocoo.models.remote.request.RocketLotteryRequest;
import com.normevex.vocoo.models.remote.request.RoomIdRequest;
import com.normevex.vocoo.models.remote.response.ResponseRockGet;
import com.normevex.vocoo.models.remote.response.ResponseRockLottery;
import com.normevex.vocoo.models.remote.response.ResponseRockRoomData;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RocketApi {
    /**
     * Progress and room data take the same room-id request body; only the path and the response
     * type differ.
     */
    @POST("/rocket/v1/progress")
    @NotNull
    Observable<BaseResponse<ResponseRockGet>> getRocket(@Body @NotNull RoomIdRequest req);

    @POST("/rocket/v1/lottery")
    @NotNull
    Observable<BaseResponse<ResponseRockLottery>> rocketLottery(@Body @NotNull RocketLotteryRequest req);

    @POST("/rocket/v1/roomData")
    @NotNull
    Observable<BaseResponse<ResponseRockRoomData>> rocketRoomData(@Body @NotNull RoomIdRequest req);
}
