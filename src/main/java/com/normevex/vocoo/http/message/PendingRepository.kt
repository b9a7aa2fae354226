/*
 * Fetches and acts on pending messages through a PendingApi created from the shared default
 * Retrofit, and wraps each call with ApiCallback.wrap.
 */
package com.normevex.vocoo.http.message

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.message.PendingOperateRequest
import com.normevex.vocoo.models.remote.response.ResponsePendingList

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

class PendingRepository {
    private val pendingApi: PendingApi = RetrofitManager.getInstance()
        .defaultRetrofit
        .create(PendingApi::class.java)

    fun getPendingList(cursor: String?): Observable<BaseResponse<ResponsePendingList>> {
        // The page size is fixed at 20, and cursor is passed on unchanged, null included.
        return ApiCallback.wrap(pendingApi.getPendingList(20, cursor))
    }

    fun operatePending(request: PendingOperateRequest): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(pendingApi.operatePending(request))
    }
}
