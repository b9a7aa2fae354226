/*
 * Exposes only the photographer-list call of CommunityApi, which is created once from the default
 * Retrofit, and passes its Observable through ApiCallback.wrap.
 */
package com.normevex.vocoo.http.community

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

class CommunityRepository {

    private val communityApi: CommunityApi =
        RetrofitManager.getInstance().getDefaultRetrofit().create(CommunityApi::class.java)

    /**
     * Arguments go through in the same order. A null gender, cursor or name leaves that query
     * parameter out of the request.
     */
    fun getPhotographerList(gender: Int?, type: String, pageSize: Int, cursor: String?, name: String? = null): Observable<BaseResponse<PageResponse<ResponseUserInfo>>> {
        return ApiCallback.wrap(
            communityApi.getPhotographerList(gender, type, pageSize, cursor, name)
        )
    }

}
