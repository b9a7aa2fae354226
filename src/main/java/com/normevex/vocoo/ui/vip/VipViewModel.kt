/*
 * Backs a VIP screen: it loads the VIP plan list and the user's VIP status, submits purchases, and
 * then refreshes account data. Results reach observers through LiveData, and each network call
 * runs in its own viewModelScope coroutine, so that work stops when the ViewModel is cleared. A
 * purchase emits loading(true), then loading(false), then a success or an error, in that order.
 */
package com.normevex.vocoo.ui.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.account.AccountApi
import com.normevex.vocoo.http.vip.VipApi
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.request.GetUserInfoRequest
import com.normevex.vocoo.models.remote.request.vip.VipBuyRequest
import com.normevex.vocoo.models.remote.response.vip.VipListResponse
import com.normevex.vocoo.models.remote.response.vip.VipedResponse
import com.normevex.vocoo.ui.common.NetworkViewModel

import common.http.RetrofitManager
import common.http.exception.ApiException
import common.http.models.NetStatus
import common.utils.LogHelper

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VipViewModel: NetworkViewModel() {
    private val logTag = "VipViewModel"

    private val _progress = MutableLiveData<Float>()
    val progress: LiveData<Float> = _progress

    /**
     * Each Retrofit service is created on first use and reused after that.
     */
    private val vipApi: VipApi by lazy { RetrofitManager.getInstance().defaultRetrofit.create(VipApi::class.java) }
    private val userApi: AccountApi by lazy { RetrofitManager.getInstance().defaultRetrofit.create(AccountApi::class.java) }

    private val _vipListState = MutableLiveData<NetStatus<VipListResponse>>()

    fun setProgress(progress: Int) {
        _progress.value = progress.toFloat()
    }

    val vipListState: LiveData<NetStatus<VipListResponse>> = _vipListState

    private val _vipUser = MutableLiveData<VipedResponse>()
    val vipUser: LiveData<VipedResponse> get() = _vipUser

    /**
     * Success and error both carry a VipBuyResult, so observers always get the plan name and the
     * request context back.
     */
    private val _buyState = MutableLiveData<NetStatus<VipBuyResult>>()
    val buyState: LiveData<NetStatus<VipBuyResult>> = _buyState


    /**
     * The price passes through unchanged as priceText, while priceAmount falls back to "0". For
     * example, null gives "0", "  " gives "0", and "9.99" stays "9.99".
     */
    fun buyVip(product: String, lv: String, price: String?, vipLevel: Int?) {
        // A missing or blank price is reported as "0"
        val ctx = VipBuyRequestContext(
            productId = product,
            vipName = lv,
            vipLevel = vipLevel,
            priceText = price,
            priceAmount = price?.takeIf { it.isNotBlank() } ?: "0"
        )
        viewModelScope.launch {
            _buyState.value = NetStatus.loading(true)
            try {
                awaitData(vipApi.vipBuy(VipBuyRequest(product)))

                // Loading is turned off before the success value is set, so the last value
                // observers see is the outcome.
                _buyState.value = NetStatus.loading(false)
                // Both refreshes launch their own coroutines and return at once, so success is
                // posted before they finish. Their failures are only logged and never change
                // buyState.
                refreshUserInfo()
                fetchVipUser()
                _buyState.value = NetStatus.success(VipBuyResult(success = true, vipName = lv, ctx = ctx))
            } catch (e: ApiException) {
                _buyState.value = NetStatus.loading(false)
                _buyState.value = NetStatus.error(VipBuyResult(success = false, vipName = lv, ctx = ctx), e.code, e.message)
            } catch (e: Exception) {
                _buyState.value = NetStatus.loading(false)
                _buyState.value = NetStatus.error(VipBuyResult(success = false, vipName = lv, ctx = ctx), e.message)
            }
        }
    }

    fun fetchVipUser() {
        viewModelScope.launch {
            try {
                // Only a non-null result replaces the current value, so a null response leaves the
                // previous VIP user in place.
                awaitData(vipApi.vipUserList())?.let { _vipUser.value = it }
            } catch (e: Exception) {
                LogHelper.info(logTag, e.message ?: "")
            }
        }
    }

    fun refreshUserInfo() {
        viewModelScope.launch {
            try {
                val resp = awaitData(
                    userApi.getUserInfo(GetUserInfoRequest().apply {
                        uid = UserSessionManager.getInstance().getUserId()
                    })
                )

                // The basic info, the relation overview and then the full response are stored, all
                // from the same response.
                UserSessionManager.getInstance().updateUserBasicInfo(resp.user_base_info)
                AppPreferences.getInstance().userRelationResponse = resp.relation_overview

                UserSessionManager.getInstance().updateUserInfoResponse(resp)
            } catch (e: Exception) {
                LogHelper.info(logTag, "buy getUserInfo error:${e.message}")
            }
        }
    }

    fun fetchVipList() {
        viewModelScope.launch {
            try {
                _vipListState.value = NetStatus.loading(true)

                // Both requests run concurrently; each failure is logged and yields null
                val vipListDeferred = async {
                    try {
                        awaitData(vipApi.vipList())
                    } catch (e: Exception) {
                        LogHelper.info(logTag, "vipListDeferred error:${e.message}")
                        null
                    }
                }

                val vipUserListDeferred = async {
                    try {
                        awaitData(vipApi.vipUserList())
                    } catch (e: Exception) {
                        LogHelper.info(logTag, "vipUserListDeferred error:${e.message}")
                        null
                    }
                }

                // Both results are awaited before any state changes, so the screen updates once
                // with both.
                val vipList = vipListDeferred.await()
                val vipUserList = vipUserListDeferred.await()

                _vipListState.value = NetStatus.loading(false)

                // The plan list alone decides the outcome. If the list loads but the user request
                // fails, the result is still success and vipUser is set to null.
                if (vipList != null) {
                    AppPreferences.getInstance().vipConfig = vipList
                    _vipUser.value = vipUserList
                    _vipListState.value = NetStatus.success(vipList)
                } else {
                    // When the list fails, the cached vipConfig and vipUser stay as they were.
                    _vipListState.value = NetStatus.error("vip list is null")
                }
            } catch (e: Exception) {
                LogHelper.info(logTag, e.message.toString())
            }
        }
    }
}
