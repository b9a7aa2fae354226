/*
 * Groups the game endpoints. Each method takes no arguments and returns the matching GameApi call
 * passed through ApiCallback.wrap, with no state besides the API proxy.
 */
package com.normevex.vocoo.http.game

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseGameBaishunCode
import com.normevex.vocoo.models.remote.response.ResponseGameYomiCode
import com.normevex.vocoo.models.remote.response.ResponseGameZip

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * 游戏仓库
 */
class GameRepository {
    
    /**
     * Built at construction by asking the Retrofit instance from RetrofitManager to implement
     * GameApi.
     */
    private val gameApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(GameApi::class.java)

    /**
     * 获取百顺游戏ZIP列表
     */
    fun getBaiShunGameZipList(): Observable<BaseResponse<List<ResponseGameZip>>> {
        // The payload is a list of ResponseGameZip entries, not a single object.
        return ApiCallback.wrap(gameApi.getBaiShunGameZipList())
    }

    /**
     * 百顺
     */
    fun getGameBaishunCode(): Observable<BaseResponse<ResponseGameBaishunCode>> {
        return ApiCallback.wrap(gameApi.getGameBaishunCode())
    }

    /**
     * 获取游戏列表
     */
    fun getGameList(): Observable<BaseResponse<ResponseGame>> {
        // Unlike the code lookups, this returns a single ResponseGame as its payload.
        return ApiCallback.wrap(gameApi.getGameList())
    }

    /**
     * Yomi
     */
    fun getGameYomiCode(): Observable<BaseResponse<ResponseGameYomiCode>> {
        return ApiCallback.wrap(gameApi.getGameYomiCode())
    }
}
