/*
 * Retrofit endpoints for paging through a streamer's pending list and operating on an entry.
 */
package com.normevex.vocoo.http.message;

import com.normevex.vocoo.models.remote.request.message.PendingOperateRequest;
import com.normevex.vocoo.models.remote.response.ResponsePendingList;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PendingApi {

    /**
     * The query names contain a literal dot, as in cursor.page_size=20. When the cursor argument
     * is null, Retrofit omits cursor.cursor from the URL rather than sending an empty value.
     */
    @GET("/streamer/v1/pending/list")
    Observable<BaseResponse<ResponsePendingList>> getPendingList(
            @Query("cursor.page_size") int pageSize, @Query("cursor.cursor") @Nullable String all);

    @POST("/streamer/v1/pending/operate")
    Observable<BaseResponse<Object>> operatePending(@Body PendingOperateRequest request);

}
