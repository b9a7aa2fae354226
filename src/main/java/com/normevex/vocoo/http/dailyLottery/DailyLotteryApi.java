/*
 * Declares the Retrofit endpoints for the daily lottery. Two GET calls read the entry status and
 * the detail, and two POST calls close the popup and perform a draw. Each method returns an
 * Observable of BaseResponse, and the HTTP request runs only once that Observable is subscribed.
 */
package com.normevex.vocoo.http.dailyLottery;

import com.normevex.vocoo.models.remote.request.dailyLottery.DailyLotteryDrawRequest;
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse;
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDrawResponse;
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryEntryStatusResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DailyLotteryApi {
    /**
     * The body is a plain string map, so its keys must match what the endpoint expects. The
     * response payload is left untyped as Object.
     */
    @POST("/incentive/v1/daily-lottery/popup/close")
    @NotNull
    Observable<BaseResponse<Object>> closeDailyLotteryPopup(@Body @NotNull Map<String, String> request);

    @GET("/incentive/v1/daily-lottery/entry/status")
    @NotNull
    Observable<BaseResponse<DailyLotteryEntryStatusResponse>> getDailyLotteryEntryStatus();

    @GET("/incentive/v1/daily-lottery/detail")
    @NotNull
    Observable<BaseResponse<DailyLotteryDetailResponse>> getDailyLotteryDetail();

    @POST("/incentive/v1/daily-lottery/draw")
    @NotNull
    Observable<BaseResponse<DailyLotteryDrawResponse>> drawDailyLottery(@Body @NotNull DailyLotteryDrawRequest request);
}
