/*
 * Returns one page of banner data from a BannerApi; unlike the other repositories here, the
 * Observable is returned without ApiCallback.wrap.
 */
package com.normevex.vocoo.http.banner

import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.banner.BannerData
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

/**
 * By default the API is built from the shared default Retrofit, but a caller can pass any other
 * BannerApi instead.
 */
class BannerRepository(
    private val bannerApi: BannerApi = RetrofitManager.getInstance().getDefaultRetrofit()
        .create(BannerApi::class.java)
) {
    /**
     * 获取Banner列表
     */
    fun getBannerList(page: Int): Observable<BaseResponse<PageResponse<BannerData>>> =
        bannerApi.getBannerList(page)
}
