/*
 * Fetches a page of banners for one display scene over Retrofit.
 */
package com.normevex.vocoo.http.banner;

import com.normevex.vocoo.models.base.PageResponse;
import com.normevex.vocoo.models.remote.response.banner.BannerData;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {

    /**
     * display_scene is a primitive int, so it is always sent in the query string.
     */
    @GET("/banner/v1/list")
    @NotNull
    Observable<BaseResponse<PageResponse<BannerData>>> getBannerList(@Query("display_scene") int displayScene);

}
