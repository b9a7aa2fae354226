/*
 * Loads bag tags and paged bag items, and sends use and take-off requests, through one BagApi
 * built from the default Retrofit instance. Each call runs in viewModelScope and hands its API
 * call, a private MutableLiveData and the showLoad flag to the executeForLiveData or
 * executeToLiveData helpers. Screens observe only the read-only LiveData views. The use and
 * take-off calls also pass a lambda that builds a success payload, so the observer can tell which
 * list row or card the result belongs to.
 */
package com.normevex.vocoo.viewmodel.bag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.bag.BagApi
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.models.base.CursorRequest
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.bag.BagItemRequest
import com.normevex.vocoo.models.remote.request.bag.PremiumNumberParams
import com.normevex.vocoo.models.remote.request.bag.RoomBackgroundParams
import com.normevex.vocoo.models.remote.request.bag.UseBagItemRequest
import com.normevex.vocoo.models.remote.response.bag.BagTagResponse
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.RetrofitManager
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.launch

class BagViewModel : NetworkViewModel() {
    //定义Api服务
    private val bagApi: BagApi = RetrofitManager.getInstance()
        .defaultRetrofit
        .create(
            BagApi::class.java
        )
    //背包标签列表
    private val _bagTagListLiveData = MutableLiveData<NetStatus<List<BagTagResponse>>>()
    val bagTagListLiveData: LiveData<NetStatus<List<BagTagResponse>>> = _bagTagListLiveData

    //背包物品分页列表
    private val _bagItemListLiveData = MutableLiveData<NetStatus<PageResponse<ResponseBagItem>>>()
    val bagItemListLiveData: LiveData<NetStatus<PageResponse<ResponseBagItem>>> =
        _bagItemListLiveData

    /**
     * The success payload is true plus the position given to useBagItem, so the list can update
     * that row; position is -1 when the caller passes none.
     */
    private val _useBagItemLiveData = MutableLiveData<NetStatus<Pair<Boolean, Int>>>()
    val useBagItemLiveData: LiveData<NetStatus<Pair<Boolean, Int>>> = _useBagItemLiveData

    /**
     * The success payload carries true, the used item id and the premium string given to
     * useCardId.
     */
    private val _useIdCardLiveData = MutableLiveData<NetStatus<Triple<Boolean, String, String>>>()
    val useIdCardLiveData: LiveData<NetStatus<Triple<Boolean, String, String>>> =
        _useIdCardLiveData

    /**
     * The success payload is true plus the position given to takeOffBagItem, which is -1 by
     * default.
     */
    private val _takeOffBagItemLiveData = MutableLiveData<NetStatus<Pair<Boolean, Int>>>()
    val takeOffBagItemLiveData: LiveData<NetStatus<Pair<Boolean, Int>>> = _takeOffBagItemLiveData

    private val TAG = "BagViewModel"


    /**
     * Builds one BagItemRequest from the type and a CursorRequest holding pageSize (20 by default)
     * and the caller's cursor, which is passed through unchanged, so the caller keeps the paging
     * state.
     */
    fun getBagItemList(
        type: Int,
        cursor: String?,
        pageSize: Int = 20,
        showLoad: Boolean = true,
    ) {
        viewModelScope.launch {
            executeForLiveData(
                bagApi.getBagItemList(
                    BagItemRequest(
                        type, cursor = CursorRequest(
                            page_size = pageSize, cursor = cursor
                        )
                    )
                ), _bagItemListLiveData, showLoad
            )
        }

    }

    fun getBagTagList(showLoad: Boolean = true) {
        viewModelScope.launch {
            executeForLiveData(
                bagApi.getBagTagList(), _bagTagListLiveData, showLoad
            )
        }

    }

    fun takeOffBagItem(cid: Int, position: Int = -1, showLoad: Boolean = true) {
        viewModelScope.launch {
            // The request body holds only cid; position stays on the device and comes back only in
            // the success Pair.
            executeToLiveData(
                bagApi.takeOffBagItem(
                    mapOf("cid" to cid),
                ), _takeOffBagItemLiveData, showLoad
            ) {
                Pair(true, position)
            }
        }
    }

    fun useBagItem(
        id: String,
        position: Int = -1,
        num: Int = 1,
        premium: String? = null,
        rid: String? = null,
        showLoad: Boolean = true
    ) {
        LogHelper.verbose(
            TAG,
            "useBagItem id = $id, position = $position, num = $num, premium = $premium, rid = $rid"
        )
        viewModelScope.launch {
            // Optional parameter blocks are attached only when given, so a plain use sends just id
            // and num; for example, useBagItem("5", rid = "9") adds only room_background_params.
            val request = UseBagItemRequest(id, num)
            if (premium != null) {
                request.premium_number_params = PremiumNumberParams(premium)
            }
            if (rid != null) {
                request.room_background_params = RoomBackgroundParams(rid)
            }
            executeToLiveData(
                bagApi.useBagItem(request),
                _useBagItemLiveData,
                showLoad
            ) {
                Pair(true, position)
            }
        }
    }

    fun useCardId(
        id: String,
        premium: String,
        position: Int = -1,
        num: Int = 1,
        showLoad: Boolean = true
    ) {
        viewModelScope.launch {
            val request = UseBagItemRequest(id, num)
            if (premium != null) {
                request.premium_number_params = PremiumNumberParams(premium)
            }
            // Uses the same useBagItem endpoint but reports to _useIdCardLiveData, so id-card
            // results stay apart from ordinary item use.
            executeToLiveData(
                bagApi.useBagItem(request),
                _useIdCardLiveData,
                showLoad
            ) {
                Triple(true, id, premium)
            }
        }
    }
}
