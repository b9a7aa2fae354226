/*
 * Maps luck bag operations onto LuckBagApi calls and builds the request bodies from plain
 * arguments. The Observables come back without an ApiCallback step.
 */
package com.normevex.vocoo.http.luckBag

import com.normevex.vocoo.models.remote.response.luckBag.LuckBagInfoResponse
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagList
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagTierResponse

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * The api default is created from the shared Retrofit instance, and the parameter lets another
 * LuckBagApi be passed in instead.
 */
class LuckBagRepository(
    private val api: LuckBagApi = RetrofitManager.getInstance().defaultRetrofit.create(LuckBagApi::class.java),
) {
    fun getLuckBagInfo(luckBagId: Long): Observable<BaseResponse<LuckBagInfoResponse>> {
        return api.getLuckBagInfo(luckBagId)
    }

    fun getLuckBagList(rid: Long): Observable<BaseResponse<LuckBagList>> {
        // Only rid is set here; amount and num stay null.
        return api.getLuckBagList(LuckBagRequest(rid = rid))
    }

    fun getLuckBagTiers(): Observable<BaseResponse<LuckBagTierResponse>> {
        return api.getLuckBagTiers()
    }

    fun grabLuckBag(pid: Int): Observable<BaseResponse<Any>> {
        return api.grabLuckBag(GrabRequest(pid = pid))
    }

    fun sendLuckBag(rid: Long, amount: Long, num: Int): Observable<BaseResponse<Any>> {
        return api.sendLuckBag(LuckBagRequest(rid, amount, num))
    }
}
