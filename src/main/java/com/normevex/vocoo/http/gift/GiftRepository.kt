/*
 * Covers the gift endpoints: gift lists and preload, first top-up gift, new-user reward guide,
 * lucky jackpot state, gift wall data and gift sending. Most methods map their arguments into a
 * request object and return the GiftApi call through ApiCallback.wrap. sendGift is the shared
 * sending path, filling GiftSendRequest with whichever context objects are given. sendGiftWall
 * reuses it with a fixed scene and only the gift wall info set. getNewUserRewardGuide reads the
 * current user id from UserSessionManager instead of taking it as an argument.
 */
package com.normevex.vocoo.http.gift

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.request.FirstTopUpRequest
import com.normevex.vocoo.models.remote.request.GiftListRequest
import com.normevex.vocoo.models.remote.request.GiftSendBackPack
import com.normevex.vocoo.models.remote.request.GiftSendPrivate
import com.normevex.vocoo.models.remote.request.GiftSendRequest
import com.normevex.vocoo.models.remote.request.GiftSendRoom
import com.normevex.vocoo.models.remote.request.GiftWallCollectionRequest
import com.normevex.vocoo.models.remote.request.GiftWallCrownStatusRequest
import com.normevex.vocoo.models.remote.request.GiftWallSendGiftInfo
import com.normevex.vocoo.models.remote.request.NewUserJoinGuideRequest
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseFirstTopUpGiftData
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCollection
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCrownStatus
import com.normevex.vocoo.models.remote.response.ResponseNewUserGuideData
import com.normevex.vocoo.models.remote.response.ResponsePreloadGift
import com.normevex.vocoo.models.remote.response.ResponseSendGiftData

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * 礼物仓库
 */
class GiftRepository {

    /**
     * Built at construction by asking the Retrofit instance from RetrofitManager to implement
     * GiftApi.
     */
    private val giftApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(GiftApi::class.java)

    
    companion object {
        // Scene value that sendGiftWall passes as channelId, which sendGift then places in the
        // scene field.
        private const val GIFT_WALL_SCENE = 4
    }

    /**
     * 结束新人奖励引导
     */
    fun endNewUserRewardGuide(giftId: String): Observable<BaseResponse<Any?>> {
        // giftId is a String here, unlike the Int gift ids used by sendGift and
        // getGiftWallCrownStatus.
        val request = NewUserJoinGuideRequest(giftId)
        return ApiCallback.wrap(giftApi.endNewUserRewardGuide(request))
    }
    
    /**
     * 获取所有礼物列表
     */
    fun getAllGiftList(tabIds: Int): Observable<BaseResponse<ResponseGiftData>> {
        // tabIds is a single Int and goes into the display field of GiftListRequest, which
        // GiftApi.getGiftList receives.
        val request = GiftListRequest(display = tabIds)
        return ApiCallback.wrap(giftApi.getGiftList(request))
    }
    
    /**
     * 获取首充礼物信息
     */
    fun getFirstTopUpGift(): Observable<BaseResponse<ResponseFirstTopUpGiftData>> {
        return ApiCallback.wrap(giftApi.getFirstTopUpGift())
    }

    fun getLuckyJackpotState(): Observable<BaseResponse<LuckyJackpotState>> {
        return ApiCallback.wrap(giftApi.getLuckyJackpotState())
    }

    /**
     * 获取新人奖励引导状态。
     */
    fun getNewUserRewardGuide(): Observable<BaseResponse<ResponseNewUserGuideData>> {
        // The user id is read from UserSessionManager at call time and turned into a String, so
        // the request reflects the session state when this method runs.
        val userId = UserSessionManager.getInstance().getUserId().toString()
        return ApiCallback.wrap(giftApi.getNewUserRewardGuide(userId))
    }

    /**
     * 礼物预加载
     */
    fun giftPreload(): Observable<BaseResponse<List<ResponsePreloadGift>>> {
        return ApiCallback.wrap(giftApi.giftPreload())
    }

    /**
     * 首次充值礼物
     */
    fun openFirstTopUpGift(productId: String): Observable<BaseResponse<ResponseFirstTopUpGiftData>> {
        // productId goes into product_id, and the response type is the same one getFirstTopUpGift
        // returns.
        val request = FirstTopUpRequest(product_id = productId)
        return ApiCallback.wrap(giftApi.openFirstTopUpGift(request))
    }
    
    /**
     * 发送礼物
     */
    fun sendGift(
        giftId: Int,
        giftCount: Int,
        channelId: Int,
        giftSendPrivate: GiftSendPrivate?,
        giftSendRoom: GiftSendRoom?,
        giftSendBackPack: GiftSendBackPack?,
        giftWallInfo: GiftWallSendGiftInfo? = null,
    ): Observable<BaseResponse<ResponseSendGiftData>> {
        // Each context object is copied into the request as given, so any null one leaves its
        // field null, and channelId becomes scene. For example, a room send passes giftSendRoom
        // and leaves the private-chat, backpack and gift wall fields null.
        val request = GiftSendRequest(
            gid = giftId,
            num = giftCount,
            scene = channelId,
            room_send_gift_info = giftSendRoom,
            private_chat_send_gift_info = giftSendPrivate,
            use_backpack_gift_info = giftSendBackPack,
            profile_gift_wall_send_gift_info = giftWallInfo
        )
        return ApiCallback.wrap(giftApi.sendGift(request))
    }

    fun getGiftWallCollection(userId: Long, type: Int? = null): Observable<BaseResponse<ResponseGiftWallCollection>> {
        // type defaults to null and is sent as tab_id; userId becomes target_uid.
        val request = GiftWallCollectionRequest(target_uid = userId, tab_id = type)
        return ApiCallback.wrap(giftApi.getGiftWallCollection(request))
    }

    fun getGiftWallCrownStatus(
        targetUid: Long,
        giftId: Int,
    ): Observable<BaseResponse<ResponseGiftWallCrownStatus>> {
        // targetUid and giftId map to target_uid and gift_id.
        val request = GiftWallCrownStatusRequest(target_uid = targetUid, gift_id = giftId)
        return ApiCallback.wrap(giftApi.getGiftWallCrownStatus(request))
    }

    fun sendGiftWall(
        giftId: Int,
        giftCount: Int,
        targetUid: Long,
        requestId: String,
        snapshotVersion: String,
    ): Observable<BaseResponse<ResponseSendGiftData>> {
        // Traced example: sendGiftWall(giftId = 7, giftCount = 3, targetUid = 42, requestId,
        // snapshotVersion) yields a GiftSendRequest with gid 7, num 3 and scene GIFT_WALL_SCENE.
        // Only profile_gift_wall_send_gift_info is filled, holding target 42 and the given request
        // id and snapshot version; room, private-chat and backpack info stay null.
        return sendGift(
            giftId = giftId,
            giftCount = giftCount,
            channelId = GIFT_WALL_SCENE,
            giftSendPrivate = null,
            giftSendRoom = null,
            giftSendBackPack = null,
            giftWallInfo = GiftWallSendGiftInfo(
                target_uid = targetUid,
                request_id = requestId,
                snapshot_version = snapshotVersion
            )
        )
    }
}
