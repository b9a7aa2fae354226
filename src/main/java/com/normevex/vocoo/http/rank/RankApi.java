/*
 * Declares one Retrofit GET for the rank list, returning an Observable of BaseResponse with
 * ResponseRank.
 */
package com.normevex.vocoo.http.rank;

import com.normevex.vocoo.models.remote.response.rank.ResponseRank;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RankApi {

    /**
     * All three are primitives and always sent, with lastCycle written as true or false, e.g.
     * cycle_type=1&level_type=2&last_cycle=false.
     */
    @GET("/ranklist/v1/rank/list")
    Observable<BaseResponse<ResponseRank>>  getRankList(@Query("cycle_type") int cycleType,
                                                        @Query("level_type") int levelType,
                                                        @Query("last_cycle") boolean lastCycle);
}
