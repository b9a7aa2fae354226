/*
 * Turns a room id, and for a lottery also a count, into request bodies for the rocket API. Each
 * call's Observable passes through ApiCallback.wrap before it is returned. The three methods share
 * only the API proxy and keep no other state.
 */
package com.normevex.vocoo.http.rocket

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.RocketLotteryRequest
import com.normevex.vocoo.models.remote.request.RoomIdRequest
import com.normevex.vocoo.models.remote.response.ResponseRockGet
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.models.remote.response.ResponseRockRoomData
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

class RocketRepository {
    /**
     * The proxy is created once per repository instance from the shared default Retrofit.
     */
    private val rocketApi: RocketApi = RetrofitManager.getInstance().getDefaultRetrofit()
        .create(RocketApi::class.java)

    fun getRocket(roomId: Long): Observable<BaseResponse<ResponseRockGet>> {
        val request = RoomIdRequest(rid = roomId)
        return ApiCallback.wrap(rocketApi.getRocket(request))
    }

    fun rocketLottery(roomId: Long, count: Int): Observable<BaseResponse<ResponseRockLottery>> {
        // The count argument is sent in the request's level field.
        val request = RocketLotteryRequest(rid = roomId, level = count)
        return ApiCallback.wrap(rocketApi.rocketLottery(request))
    }

    fun rocketRoomData(roomId: Long): Observable<BaseResponse<ResponseRockRoomData>> {
        val request = RoomIdRequest(rid = roomId)
        return ApiCallback.wrap(rocketApi.rocketRoomData(request))
    }
}
