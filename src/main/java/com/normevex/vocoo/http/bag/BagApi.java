/*
 * Declares Retrofit endpoints for the user's backpack: listing items page by page, fetching the
 * tab list, and using or taking off an item, each returning an RxJava Observable of BaseResponse.
 */
package com.normevex.vocoo.http.bag;

import com.normevex.vocoo.models.base.PageResponse;
import com.normevex.vocoo.models.remote.request.bag.BagItemRequest;
import com.normevex.vocoo.models.remote.request.bag.UseBagItemRequest;
import com.normevex.vocoo.models.remote.response.bag.BagTagResponse;
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BagApi {

    /**
     * The request goes in the POST body and the result is wrapped in PageResponse, so callers read
     * one page per call.
     */
    @POST("/commodity/v1/backpack/list")
    @NotNull
    Observable<BaseResponse<PageResponse<ResponseBagItem>>> getBagItemList(@NotNull @Body BagItemRequest request);

    @GET("/commodity/v1/backpack/tabs")
    @NotNull
    Observable<BaseResponse<List<BagTagResponse>>> getBagTagList();

    /**
     * Takes a flat string-to-integer map rather than a typed request, unlike useBagItem.
     */
    @POST("/commodity/v1/takeoff")
    @NotNull
    Observable<BaseResponse<Object>> takeOffBagItem(@NotNull @Body Map<String, Integer> params);

    @POST("/commodity/v1/use")
    @NotNull
    Observable<BaseResponse<Object>> useBagItem(@NotNull @Body UseBagItemRequest request);

}
