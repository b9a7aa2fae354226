/*
 * Sends gift combo requests. startCombo builds a ComboStartRequest from gift id, count and
 * optional room info. continueCombo and commitCombo build the same ComboContinueRequest and differ
 * only in which ComboApi call receives it.
 */
package com.normevex.vocoo.http.gift

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.ComboContinueRequest
import com.normevex.vocoo.models.remote.request.ComboStartRequest
import com.normevex.vocoo.models.remote.request.GiftSendRoom
import com.normevex.vocoo.models.remote.response.ResponseStartComboData

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * Combo礼物仓库
 */
class ComboRepository {
    
    /**
     * Built at construction by asking the Retrofit instance from RetrofitManager to implement
     * ComboApi.
     */
    private val comboApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(ComboApi::class.java)
    
    /**
     * 提交礼物Combo
     */
    fun commitCombo(comboId: Long, count: Int): Observable<BaseResponse<ResponseStartComboData>> {
        // Same body as continueCombo: comboId becomes combo_id and count becomes combo_num.
        val request = ComboContinueRequest(combo_id = comboId, combo_num = count)
        return ApiCallback.wrap(comboApi.commitCombo(request))
    }
    
    /**
     * 继续Combo
     */
    fun continueCombo(comboId: Long, count: Int): Observable<BaseResponse<ResponseStartComboData>> {
        val request = ComboContinueRequest(combo_id = comboId, combo_num = count)
        return ApiCallback.wrap(comboApi.continueCombo(request))
    }

    /**
     * 开始连击
     */
    fun startCombo(giftId: Int, count: Int, giftSendRoom: GiftSendRoom?): Observable<BaseResponse<ResponseStartComboData>> {
        // giftSendRoom may be null, in which case room_send_gift_info is left null in the request.
        val request = ComboStartRequest(
            gid = giftId,
            num = count,
            room_send_gift_info = giftSendRoom
        )
        return ApiCallback.wrap(comboApi.startCombo(request))
    }
}
