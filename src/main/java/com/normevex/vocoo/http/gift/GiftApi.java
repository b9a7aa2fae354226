/*
 * Declares Retrofit endpoints spread over three services. The new-user reward guide is under
 * /user; gift preload, listing, sending, jackpot state and gift-wall queries are under /gift; and
 * the first top-up bundle is under /pay. Each returns an Observable of BaseResponse, and no
 * request runs until that Observable is subscribed.
 */
package com.normevex.vocoo.http.gift;

import com.normevex.vocoo.models.remote.request.FirstTopUpRequest;
import com.normevex.vocoo.models.remote.request.GiftListRequest;
import com.normevex.vocoo.models.remote.request.GiftSendRequest;
import com.normevex.vocoo.models.remote.request.GiftWallCollectionRequest;
import com.normevex.vocoo.models.remote.request.GiftWallCrownStatusRequest;
import com.normevex.vocoo.models.remote.request.NewUserJoinGuideRequest;
import com.normevex.vocoo.models.remote.response.LuckyJackpotState;
import com.normevex.vocoo.models.remote.response.ResponseFirstTopUpGiftData;
import com.normevex.vocoo.models.remote.response.ResponseGiftData;
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCollection;
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCrownStatus;
import com.normevex.vocoo.models.remote.response.ResponseNewUserGuideData;
import com.normevex.vocoo.models.remote.response.ResponsePreloadGift;
import com.normevex.vocoo.models.remote.response.ResponseSendGiftData;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GiftApi {
    /**
     * The uid is sent as a string query value and, being NotNull, is always present.
     */
    @GET("/user/v1/newUserGift")
    @NotNull
    Observable<BaseResponse<ResponseNewUserGuideData>> getNewUserRewardGuide(@Query("uid") @NotNull String uid);

    @POST("/user/v1/newUserEnterRoom")
    @NotNull
    Observable<BaseResponse<Object>> endNewUserRewardGuide(@Body @NotNull NewUserJoinGuideRequest request);

    @GET("/gift/v1/preload")
    @NotNull
    Observable<BaseResponse<List<ResponsePreloadGift>>> giftPreload();

    /**
     * Fetching the gift list uses POST, so the listing parameters travel in a GiftListRequest body
     * rather than in the query string.
     */
    @POST("/gift/v1/list")
    @NotNull
    Observable<BaseResponse<ResponseGiftData>> getGiftList(@Body @NotNull GiftListRequest request);

    @POST("/gift/v1/send")
    @NotNull
    Observable<BaseResponse<ResponseSendGiftData>> sendGift(@Body @NotNull GiftSendRequest request);

    @GET("/gift/v1/lucky-jackpot/state")
    @NotNull
    Observable<BaseResponse<LuckyJackpotState>> getLuckyJackpotState();

    /**
     * Reading and opening the first top-up bundle both decode into ResponseFirstTopUpGiftData, so
     * a single model handles both answers.
     */
    @GET("/pay/v1/recharge/bundle/v2")
    @NotNull
    Observable<BaseResponse<ResponseFirstTopUpGiftData>> getFirstTopUpGift();

    @POST("/pay/v1/recharge/bundle/open/first/v2")
    @NotNull
    Observable<BaseResponse<ResponseFirstTopUpGiftData>> openFirstTopUpGift(@Body @NotNull FirstTopUpRequest request);

    /**
     * Crown status and collection return data but, like getGiftList, are sent as POST with a
     * request body.
     */
    @POST("/gift/v1/gift-wall/crown/status")
    @NotNull
    Observable<BaseResponse<ResponseGiftWallCrownStatus>> getGiftWallCrownStatus(@Body @NotNull GiftWallCrownStatusRequest request);

    @POST("/gift/v1/gift-wall/collection")
    @NotNull
    Observable<BaseResponse<ResponseGiftWallCollection>> getGiftWallCollection(@Body @NotNull GiftWallCollectionRequest request);
}
