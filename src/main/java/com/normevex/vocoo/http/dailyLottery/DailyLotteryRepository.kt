/*
 * Exposes the daily lottery endpoints as Observables of BaseResponse. Each method makes one call
 * on the DailyLotteryApi proxy and hands the result to ApiCallback.wrap with no other processing.
 * The class holds no state besides that proxy.
 */
package com.normevex.vocoo.http.dailyLottery

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.dailyLottery.DailyLotteryDrawRequest
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDrawResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryEntryStatusResponse

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

class DailyLotteryRepository {
    /**
     * Built once per repository instance by asking the Retrofit returned by RetrofitManager to
     * implement DailyLotteryApi.
     */
    private val dailyLotteryApi = RetrofitManager.getInstance().getDefaultRetrofit()
        .create(DailyLotteryApi::class.java)

    fun closeDailyLotteryPopup(): Observable<BaseResponse<Any>> {
        // Passes an empty map as the call's only argument.
        return ApiCallback.wrap(dailyLotteryApi.closeDailyLotteryPopup(emptyMap()))
    }

    fun drawDailyLottery(scene: Int?, source: Int?): Observable<BaseResponse<DailyLotteryDrawResponse>> {
        // Both scene and source may be null and go unchanged into DailyLotteryDrawRequest.
        return ApiCallback.wrap(dailyLotteryApi.drawDailyLottery(DailyLotteryDrawRequest(scene, source)))
    }

    fun getDailyLotteryDetail(): Observable<BaseResponse<DailyLotteryDetailResponse>> {
        return ApiCallback.wrap(dailyLotteryApi.getDailyLotteryDetail())
    }

    fun getDailyLotteryEntryStatus(): Observable<BaseResponse<DailyLotteryEntryStatusResponse>> {
        return ApiCallback.wrap(dailyLotteryApi.getDailyLotteryEntryStatus())
    }
}
