/*
 * Runs in-app top-up from product lookup through to the server credit and an analytics purchase
 * event. googlePay looks up a product through BillingManager and opens the billing flow. The
 * outcome arrives later on BillingManager's two purchase flows, which are collected only after
 * startIfNeeded has run. Each purchased product is sent to the server by recharge. Loading states,
 * errors and server results all go to one UnPeekLiveData, and a non-null server result triggers an
 * AppsFlyer af_purchase event priced from the Play product details.
 */
package com.normevex.vocoo.viewmodel.wallet

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.common.util.Base64Utils
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.http.wallet.WalletApi
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.BillingManager
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.request.wallet.GiapRechargeInfo
import com.normevex.vocoo.models.remote.request.wallet.RechargeRequest
import com.normevex.vocoo.models.remote.response.wallet.RechargeResponse
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.RetrofitManager
import common.http.models.NetStatus
import common.utils.LogHelper
import java.math.BigDecimal
import kotlinx.coroutines.launch

class RechargeViewModel : NetworkViewModel() {
    /**
     * Built lazily, so the Retrofit service is first created when recharge first reaches the
     * network call.
     */
    private val walletApi by lazy {
        RetrofitManager.getInstance().getDefaultRetrofit().create(WalletApi::class.java)
    }

    /**
     * Every status goes here (loading, billing errors, the mapped server response), and
     * rechargeResultLiveData is only a read-only view of it.
     */
    val _rechargeResultLiveData = UnPeekLiveData<NetStatus<RechargeResponse>>()
    val rechargeResultLiveData: LiveData<NetStatus<RechargeResponse>> = _rechargeResultLiveData

    fun googlePay(activity: Activity, productId: String, showLoading: Boolean = true) {
        LogHelper.verbose("NetworkViewModel", "googlePay")
        if (showLoading) {
            // Assigning value rather than posting requires the caller to be on the main thread.
            _rechargeResultLiveData.value = NetStatus.loading(true)
        }

        viewModelScope.launch {
            LogHelper.verbose("NetworkViewModel", "googlePay queryProduct")
            val skuDetail = BillingManager.queryProduct(productId)
            // The loading flag is cleared after the query even when showLoading was false and no
            // loading(true) was sent.
            _rechargeResultLiveData.value = NetStatus.loading(false)

            if (skuDetail != null) {
                LogHelper.verbose("NetworkViewModel", "googlePay launchPurchase")
                // Nothing is returned here; the purchase outcome comes through purchaseFlow, so it
                // is only acted on if startReceivePayEvent is already collecting.
                BillingManager.launchBillingFlow(activity, skuDetail)
            } else {
                _rechargeResultLiveData.value = NetStatus.error(AppResources.string.recharge_product_details_empty.getFormattedString())
            }
        }
    }

    /**
     * Passed to executeToUnPeekLiveData as the mapping function. It ends the first-top-up promo
     * for the product and guarantees the result carries productId, building an empty
     * RechargeResponse when the server value is null.
     */
    private fun rechargeResponseFor(productId: String, response: RechargeResponse?): RechargeResponse {
        FirstTopUpPromoManager.endPromo(productId = productId)
        // The server object is mutated in place rather than copied.
        if (response != null) response.productId = productId
        return response ?: RechargeResponse().apply { this.productId = productId }
    }

    /**
     * A per-instance flag, so the two collectors are launched at most once for the instance that
     * newInstance hands out.
     */
    private var started = false

    fun startIfNeeded(){
        if (started){
            return
        }
        started = true
        // The pending or unverified purchase collector is started before the live purchase
        // collector.
        startQueryRestoreEvent()
        startReceivePayEvent()
    }

    /**
     * 监听支付结果，购买成功后向服务端充值
     */
    fun startReceivePayEvent() {
        viewModelScope.launch {
            // collect never completes on its own, so this coroutine runs until viewModelScope is
            // cancelled.
            BillingManager.purchaseFlow.collect { result ->
                when (result) {
                    is BillingManager.PurchaseResult.Purchased -> {
                        LogHelper.debug("NetworkViewModel", "Purchased: $result")
                        // Sends one recharge per product in the purchase, all sharing the same
                        // receipt and orderId; a purchase with two products makes two server
                        // requests and can log two af_purchase events.
                        result.purchase.products.forEach { productId ->
                            recharge(productId = productId, receipt = result.purchase.originalJson, orderId = result.purchase.orderId)
                        }
                    }

                    is BillingManager.PurchaseResult.Canceled -> {
                        LogHelper.debug("NetworkViewModel", "Canceled: $result")
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_cancelled.getFormattedString())
                    }

                    is BillingManager.PurchaseResult.Error -> {
                        LogHelper.debug("NetworkViewModel", "Error: $result")
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_failed.getFormattedString())
                    }

                    is BillingManager.PurchaseResult.Pending -> {
                        LogHelper.debug("NetworkViewModel", "Pending:")
                        // A pending payment is reported through the error channel, so observers
                        // see it the same way as a failure, only with a different message.
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_pending.getFormattedString())
                    }
                }
            }
        }
    }

    /**
     * 开启未确认订单查询
     */
    fun startQueryRestoreEvent() {
        viewModelScope.launch {
            // Handles each result exactly as startReceivePayEvent does; the only differences are
            // the single log line and the absence of per-branch logging.
            BillingManager.unverifiedPurchaseFlow.collect { result ->
                LogHelper.debug("NetworkViewModel", "Restored:\n $result")
                when (result) {
                    is BillingManager.PurchaseResult.Purchased -> {
                        result.purchase.products.forEach { productId ->
                            recharge(productId = productId, receipt = result.purchase.originalJson, orderId = result.purchase.orderId)
                        }
                    }

                    is BillingManager.PurchaseResult.Canceled -> {
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_cancelled.getFormattedString())
                    }

                    is BillingManager.PurchaseResult.Error -> {
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_failed.getFormattedString())
                    }

                    is BillingManager.PurchaseResult.Pending -> {
                        _rechargeResultLiveData.value =
                            NetStatus.error(AppResources.string.recharge_pay_pending.getFormattedString())
                    }
                }
            }
        }
    }

    /**
     * 充值
     * @param rechargeType 充值渠道 谷歌等
     * @param productId 商品id
     * @param receipt 商品支付结果
     * @param accountType 账户类型
     */
    fun recharge(
        rechargeType: Int = 2,
        accountType: Int = 1,
        productId: String,
        receipt: String? = null,
        thirdPartyRechargeInfo: Map<String, String>? = null,
        showLoading: Boolean = true,
        orderId: String? = null
    ) {
        // The defaults (rechargeType 2, accountType 1) are the values used by both purchase
        // collectors, since they pass neither argument.
        LogHelper.debug("NetworkViewModel", "recharge: productId = $productId")
        viewModelScope.launch {
            // The receipt is the purchase's raw JSON, Base64-encoded; with a null receipt no
            // GiapRechargeInfo is sent and only thirdPartyRechargeInfo can carry payment data.
            val giapRechargeInfo = receipt?.let {
                val base64 = Base64Utils.encode(receipt.toByteArray())
                GiapRechargeInfo(base64)
            }
            val param = RechargeRequest(rechargeType, accountType, productId, giapRechargeInfo, thirdPartyRechargeInfo)
            // The returned value is the rechargeResponseFor result on success, or null when the
            // request did not succeed, while the status itself is pushed to the LiveData.
            val response = walletApi.recharge(param).executeToUnPeekLiveData(_rechargeResultLiveData, showLoading, function = { value ->
                rechargeResponseFor(productId, value)
            })

            // 充值成功后上报af购买事件
            if(response != null){
                // Analytics run only after a non-null server result and inside the same coroutine,
                // so they follow the LiveData update.
                logAfStandardPurchaseEvent(productId, orderId)
            }
        }
    }

    /**
     * 按 Google Play 商品详情中的价格上报af标准购买事件。
     */
    private suspend fun logAfStandardPurchaseEvent(productId: String, orderId: String? = null) {
        try {
            // Queries the product a second time for pricing. It returns silently if the product is
            // unknown or has no one-time offer, as with subscriptions.
            val productDetails = BillingManager.queryProduct(productId) ?: return
            val offerDetails = productDetails.oneTimePurchaseOfferDetails ?: return
            val currencyCode = offerDetails.priceCurrencyCode.uppercase()
            // Play prices are in micros, so 4_990_000 becomes 4.99. Dividing by a power of ten
            // always terminates, so BigDecimal.divide without a scale cannot throw here.
            val price = BigDecimal(offerDetails.priceAmountMicros).divide(BigDecimal(1_000_000))

            val params = hashMapOf<String, Any>(
                "af_currency" to currencyCode,
                "af_revenue" to price,
                "af_customer_user_id" to UserSessionManager.getInstance().getUserId().toString(),
                "af_order_id" to (orderId ?: "")
            )
            AppsFlyerLib.getInstance().logEvent(App.projectContext, "af_purchase", params)
            LogHelper.debug("NetworkViewModel", "logAfStandardPurchaseEvent success: productId=$productId, currency=$currencyCode, revenue=$price")
        } catch (e: Throwable) {
            LogHelper.info("NetworkViewModel", "logAfStandardPurchaseEvent failed: productId=$productId, error=${e.message}")
        }
    }

    /**
     * 上报H5第三方支付的af标准购买事件。
     * 与 [logAfStandardPurchaseEvent] 的区别：本方法直接使用传入的支付金额和产品ID（contentId），
     * 而 [logAfStandardPurchaseEvent] 在客户端本地查询 Google Play 商品详情。
     */
    fun logH5AfPurchaseEvent(contentId: String?, orderId: String?, currency: String?, revenue: String?, payMethod: String?) {
        try {
            val revenueDecimal = revenue?.toBigDecimalOrNull()
            // Drops the event for non-numeric, zero or negative revenue; "abc" gives null and "0"
            // fails the check, and both return before logging anything.
            if (revenueDecimal == null || revenueDecimal <= BigDecimal.ZERO) {
                LogHelper.info("NetworkViewModel", "logH5AfPurchaseEvent invalid revenue: $revenue")
                return
            }
            // A null or blank currency falls back to "USD"; anything else is only uppercased, not
            // validated.
            val currencyCode = if (currency.isNullOrBlank()) "USD" else currency.uppercase()

            // Missing orderId and contentId become empty strings, and a null or blank payMethod
            // becomes "third_party".
            val params = hashMapOf<String, Any>(
                "af_currency" to currencyCode,
                "af_revenue" to revenueDecimal,
                "af_customer_user_id" to UserSessionManager.getInstance().getUserId().toString(),
                "af_order_id" to (orderId ?: ""),
                "af_content_id" to (contentId ?: ""),
                "af_pay_method" to (payMethod?.takeIf { it.isNotBlank() } ?: "third_party")
            )
            AppsFlyerLib.getInstance().logEvent(App.projectContext, "af_purchase", params)
            LogHelper.debug("NetworkViewModel", "logH5AfPurchaseEvent success: productId=${contentId ?: ""}, currency=$currencyCode, revenue=$revenueDecimal")
        } catch (e: Throwable) {
            LogHelper.info("NetworkViewModel", "logH5AfPurchaseEvent failed: ${e.message}")
        }
    }

    companion object {
        /**
         * Uses the Application as the ViewModelStoreOwner, so every Activity gets the same
         * instance and shares its LiveData and started flag. The cast throws if the Application
         * does not implement ViewModelStoreOwner.
         */
        fun newInstance(activity: Activity): RechargeViewModel {
            return ViewModelProvider(
                activity.application as ViewModelStoreOwner,
                ViewModelFactory.getInstance(activity.application)
            )[RechargeViewModel::class.java]
        }
    }
}
