/*
 * Retrofit endpoints for luck bags: loading tiers, listing, sending, grabbing and reading one
 * bag's info. Each call returns an Observable of BaseResponse that is sent when subscribed.
 */
package com.normevex.vocoo.http.luckBag;

import com.normevex.vocoo.models.remote.response.luckBag.LuckBagInfoResponse;
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagList;
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagTierResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LuckBagApi {

    @GET("/redpacket/v1/tiers")
    Observable<BaseResponse<LuckBagTierResponse>> getLuckBagTiers();
    /**
     * List and send share the LuckBagRequest body type, so a field added for one is serialized
     * into both requests.
     */
    @POST("/redpacket/v1/list")
    Observable<BaseResponse<LuckBagList>> getLuckBagList(@Body LuckBagRequest request);

    @POST("/redpacket/v1/send")
    Observable<BaseResponse<Object>> sendLuckBag(@Body LuckBagRequest request);

    @POST("/redpacket/v1/grab")
    Observable<BaseResponse<Object>> grabLuckBag(@Body() GrabRequest request);

    /**
     * pid is a primitive long, so a pid query value is always sent and cannot be left out.
     */
    @GET("/redpacket/v1/info")
    Observable<BaseResponse<LuckBagInfoResponse>> getLuckBagInfo(@Query("pid") long pid);
}
