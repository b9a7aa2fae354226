/*
 * Runs a first top-up gift promotion: it fetches gift data through GiftRepository, caches it in
 * AppPreferences and decides when the gift dialog is queued. A background check saves the data,
 * and applyGiftState either publishes an entry state through uiStateFlow or schedules a delayed
 * auto trigger from active_time. An auto trigger fires at once in a chat room or on home, or else
 * sets a pending flag that onHomeReady or onChatRoomReady later consumes. Each save also starts a
 * BillingManager price query whose results replace the preference price strings. hasTriggered is
 * shared by the trigger paths, and endPromo and resetPromo clear that state.
 */
package com.normevex.vocoo.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.task.PageDialogScheduler
import com.normevex.vocoo.manager.task.dialog.FirstTopUpGiftTask
import com.normevex.vocoo.models.remote.response.FirstTopUpGiftData
import com.normevex.vocoo.models.remote.response.ResponseFirstTopUpGiftData
import com.normevex.vocoo.models.remote.response.wallet.Product
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.dialog.FirstTopUpGiftDialog
import com.normevex.vocoo.ui.wallet.RechargeActivity
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.normevex.vocoo.manager.task.DialogQueue
import com.normevex.vocoo.manager.task.ServiceRegistry

object FirstTopUpPromoManager {

    private const val TAG = "FirstTopUpPromoManager"

    /**
     * Main dispatcher, so the delayed job and its hasTriggered checks run on the main thread, the
     * same thread the Rx results are observed on; SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var autoTriggerJob: Job? = null

    /**
     * Once true, scheduled triggers are skipped and manual results are not shown again; only
     * resetPromo sets it back to false.
     */
    private var hasTriggered = false

    /**
     * Set when an auto trigger finds neither a chat room nor home showing; cleared by whichever
     * ready callback runs next.
     */
    private var pendingAutoTrigger = false

    /**
     * Default state means no entry and no gift; it is replaced, never mutated, so collectors of
     * uiState see each change.
     */
    private val uiStateFlow = MutableStateFlow(FirstTopUpUiState())

    private val uiState = uiStateFlow.asStateFlow()

    @SuppressLint("CheckResult")
    fun checkGiftActivity() {
        LogHelper.info(TAG, "")
        LogHelper.info(TAG, "首充礼物活动检查->")
        fetchFirstTopUpGift().subscribe({ response ->
            onFetchedBackground(response)
        }, { throwable ->
            onBackgroundError(throwable)
        })
    }

    fun getUiState(): StateFlow<FirstTopUpUiState> = uiState

    @SuppressLint("CheckResult")
    fun tryAutoTrigger() {
        LogHelper.info(TAG, "❓尝试触发首充礼包弹窗[自动]")
        // Chat room in the stack takes priority over home, and each branch fetches fresh data
        // before showing anything.
        if (ActivityUtils.isActivityExistsInStack(ChatRoomActivity::class.java)) {
            LogHelper.info(TAG, "[房间中自动触发]")
            triggerFromCache()
        } else if (isHomePageShowing()) {
            LogHelper.info(TAG, "[首页符合条件自动触发]")
            triggerOnHome()
        } else {
            LogHelper.info(TAG, "首页等待合适的时机触发...")
            pendingAutoTrigger = true
        }
    }

    /**
     * The pending flag is consumed only if home is showing right now; otherwise it stays set for a
     * later call.
     */
    fun onHomeReady() {
        val currentIsHomePageShowing = isHomePageShowing()
        LogHelper.info(TAG, "Home Wait：${pendingAutoTrigger}  isReady：$currentIsHomePageShowing")
        if (pendingAutoTrigger && currentIsHomePageShowing) {
            pendingAutoTrigger = false
            triggerOnHome()
        }
    }

    /**
     * Unlike onHomeReady, this consumes the pending flag without checking which page is on top.
     */
    fun onChatRoomReady() {
        LogHelper.info(TAG, "ChatRoom Wait：${pendingAutoTrigger}  isReady")
        if (pendingAutoTrigger) {
            pendingAutoTrigger = false
            triggerFromCache()
        }
    }



    /**
     * Returns silently when no gift is cached, since the product_id comes only from preferences;
     * the result goes to ServiceRegistry rather than DialogQueue.
     */
    fun triggerOnHome() {
        val data = AppPreferences.getInstance().firstTopUpGiftData ?: return
        val productId = data.product_id
        openFirstTopUpGift(productId).subscribe({ response->
            onAutoTriggerFetched(response)
        },{ throwable->
            onAutoTriggerError(throwable)
        })
    }

    /**
     * Same request as triggerOnHome, but the result is queued on DialogQueue for display.
     */
    fun triggerFromCache() {
        val data = AppPreferences.getInstance().firstTopUpGiftData ?: return
        val productId = data.product_id
        openFirstTopUpGift(productId).subscribe({ response->
            onFetchedShowDialog(response)
        },{ throwable->
            onAutoTriggerError(throwable)
        })
    }

    fun isFirstTopUpOpen():Boolean{
        val data = AppPreferences.getInstance().firstTopUpGiftData
        return data?.is_open ?: false
    }

    fun endPromo(productId:String?) {
        val appPref = AppPreferences.getInstance()
        val eventProductId = appPref.firstTopUpGiftData?.product_id
        // Both branches only choose a log line; the promotion ends whichever product was bought.
        if (productId.isNullOrEmpty() || productId != eventProductId ){
            LogHelper.info(TAG, "其他商品充值后，首充礼包活动结束!")
        } else
            LogHelper.info(TAG, "首充礼包活动结束!")
        cancelAutoTrigger()
        // Setting this stops any later scheduled or manual trigger from showing the dialog after
        // purchase.
        hasTriggered = true
        uiStateFlow.value = FirstTopUpUiState()
        appPref.firstTopUpGiftData = null
        appPref.firstTopUpGiftProduct = null
    }

    fun resetPromo() {
        LogHelper.info(TAG, "切换账号，重置首充活动管理器")
        cancelAutoTrigger()
        hasTriggered = false
        uiStateFlow.value = FirstTopUpUiState()
        // Clears the shared registries and queues completely, not only the gift task.
        ServiceRegistry.instance.clear()
        DialogQueue.instance.clear()
        PageDialogScheduler.cancelAll()
    }

    /**
     * Prefers the product saved after the billing query, whose price and currency were
     * overwritten, and falls back to the raw product in the cached gift.
     */
    fun getProduct(): Product? {
        val appPref = AppPreferences.getInstance()
        val first = appPref.firstTopUpGiftProduct
        if (first != null) return first
        val data = appPref.firstTopUpGiftData
        return data?.product
    }

    fun getPriceText(): String {
        val appPreference = AppPreferences.getInstance()
        // Holds the inflated "original" price, five times the charged amount; when empty it falls
        // back to "USD " plus default_price from the cached gift, or "" if there is none.
        var price = appPreference.firstTopUpDefaultPrice
        if (TextUtils.isEmpty(price)) {
            val data = appPreference.firstTopUpGiftData
            if (data != null) {
                price = "USD ${data.default_price}"
            }
        }
        return price ?: ""
    }

    fun getDiscountPriceText(): String {
        val appPreference = AppPreferences.getInstance()
        // Holds the charged amount; with no stored string the fallback is "USD " plus
        // discount_price.
        var price = appPreference.firstTopUpDiscountPrice
        if (TextUtils.isEmpty(price)) {
            val data = appPreference.firstTopUpGiftData
            if (data != null) {
                price = "USD ${data.discount_price}"
            }
        }
        return price ?: ""
    }

    @SuppressLint("CheckResult")
    fun triggerManually() {
        val data = AppPreferences.getInstance().firstTopUpGiftData ?: return
        // An already opened gift makes a manual trigger a no-op, so the open request is sent only
        // once from here.
        if (data.is_open == true){
            LogHelper.warn(TAG,"手动触发无效，已触发过~")
            return
        }
        LogHelper.warn(TAG,"❓尝试触发首充礼包弹窗[手动]")
        val productId = data.product_id
        openFirstTopUpGift(productId).subscribe({ response->
            onManualTriggerFetched(response)
        },{ throwable->
            onManualTriggerError(throwable)
        })
    }

    data class FirstTopUpUiState(
        val showEntry: Boolean = false,
        val giftData: FirstTopUpGiftData? = null
    )

    private fun onFetchedShowDialog(data: ResponseFirstTopUpGiftData) {
        /**
         * Marked triggered even if the response carries no gift, so the scheduled job will not
         * fire afterwards.
         */
        hasTriggered = true
        val gift = data.first ?: return
        LogHelper.info(TAG, "✈️首充礼包弹窗触发成功[自动]")
        applyGiftState(gift)
        DialogQueue.instance.enqueue(FirstTopUpGiftTask::class.java) {
            FirstTopUpGiftTask(gift)
        }
    }

    private fun onFetchedBackground(data: ResponseFirstTopUpGiftData) {
        LogHelper.info(TAG, "首充礼包[后台]")
        applyGiftState(data.first)
    }

    private fun onManualTriggerFetched(data: ResponseFirstTopUpGiftData) {
        LogHelper.info(TAG, "调用接口-手动触发奖励成功")
        val gift = data.first ?: return
        // Checked after the request returns, so a manual result arriving after an auto trigger is
        // dropped.
        if (hasTriggered) {
            LogHelper.info(TAG, "不重复展示~")
            return
        }
        hasTriggered = true
        cancelAutoTrigger()
        // Removes any task left by triggerOnHome so the gift is not queued twice.
        ServiceRegistry.instance.remove(FirstTopUpGiftTask::class.java)
        LogHelper.info(TAG, "✈️首充礼包弹窗触发成功[手动]")
        applyGiftState(gift)
        DialogQueue.instance.enqueue(FirstTopUpGiftTask::class.java) {
            FirstTopUpGiftTask(gift)
        }
    }

    private fun onManualTriggerError(throwable: Throwable) {
        LogHelper.warn(TAG, "❎️[手动]触发首充礼包弹窗失败：${throwable.message}")
    }

    private fun onAutoTriggerFetched(data: ResponseFirstTopUpGiftData) {
        // Like onFetchedShowDialog, but the task goes to ServiceRegistry instead of DialogQueue.
        hasTriggered = true
        val gift = data.first ?: return
        LogHelper.info(TAG, "✈️首充礼包弹窗触发成功[自动]")
        applyGiftState(gift)
        ServiceRegistry.instance.enqueue(FirstTopUpGiftTask::class.java) {
            FirstTopUpGiftTask(gift)
        }
    }

    private fun onAutoTriggerError(error: Throwable) {
        LogHelper.warn(TAG, "❎️[自动]触发首充礼包弹窗失败：${error.message}")
    }

    private fun onBackgroundError(throwable: Throwable) {
        LogHelper.warn(TAG, "首充礼包活动不存在: ${throwable.message}")
    }

    /**
     * Three outcomes: null clears the state and the timer, false schedules an auto trigger and
     * hides the entry, and anything else, including a null is_open, shows the entry with the gift.
     */
    private fun applyGiftState(gift: FirstTopUpGiftData?) {
        if (gift == null) {
            LogHelper.warn(TAG, "❎首充礼包数据错误！")
            cancelAutoTrigger()
            uiStateFlow.value = FirstTopUpUiState()
            return
        }
        if (gift.is_open == false) {
            LogHelper.info(TAG, "首充礼包未触发~")
            scheduleAutoTrigger(gift)
            uiStateFlow.value = FirstTopUpUiState()
        } else {
            LogHelper.info(TAG, "首充礼包已触发~")
            cancelAutoTrigger()
            uiStateFlow.value = FirstTopUpUiState(true, gift)
        }
    }

    /**
     * doOnNext saves the gift before map unwraps response.data, so preferences and the price query
     * are updated before any subscriber callback runs on the main thread.
     */
    private fun fetchFirstTopUpGift(): Observable<ResponseFirstTopUpGiftData> {
        return GiftRepository().getFirstTopUpGift()
            .doOnNext { response ->
                val gift = response.data.first
                if (gift != null) {
                    saveGiftData(gift)
                }
            }.map { response->
                return@map  response.data
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Same pipeline as fetchFirstTopUpGift, but it calls the open endpoint with the cached product
     * id.
     */
    private fun openFirstTopUpGift(productId: String): Observable<ResponseFirstTopUpGiftData> {
        val repository = GiftRepository()
        return repository.openFirstTopUpGift(productId)
            .doOnNext { response ->
                val gift = response.data.first
                if (gift != null) {
                    saveGiftData(gift)
                }
            }.map { response->
                return@map  response.data
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun saveGiftData(giftData: FirstTopUpGiftData) {
        val appPreference = AppPreferences.getInstance()
        appPreference.firstTopUpGiftData = giftData
        // The price query runs on IO and does not block the caller; the gift data itself is
        // written synchronously first.
        scope.launch(Dispatchers.IO) {
            val productId = giftData.product_id
            val product = giftData.product
            queryGoogleProductPrice(productId, product)
        }
    }

    private suspend fun queryGoogleProductPrice(productId: String, product: Product?) {
        // A blank id returns before any billing call, leaving the price strings as they were.
        if (productId.isBlank()) {
            LogHelper.warn(TAG, "productId is empty！")
            return
        }
        try {
            LogHelper.info(TAG, "query product: $productId")
            val queryProducts = BillingManager.queryProducts(productIds = mutableListOf(productId))
            // Only the first returned product is used, even though the query takes a list.
            if (queryProducts?.isNotEmpty() == true) {
                val firstOrNull = queryProducts.firstOrNull()
                if (firstOrNull != null) {
                    LogHelper.info(TAG, "query Google product detail: $firstOrNull")
                    val priceInfo = firstOrNull.oneTimePurchaseOfferDetails
                    if (priceInfo != null) {
                        val priceAmountMicros = priceInfo.priceAmountMicros
                        // Micros to units, e.g. 990000 becomes 0.99; division by a power of ten
                        // always terminates, so BigDecimal.divide cannot throw here.
                        val default = BigDecimal(priceAmountMicros).divide(BigDecimal(1000000))
                        // the original price shown is five times the price actually charged
                        val discount = default.multiply(BigDecimal(5))
                        if (product != null) {
                            // The billing currency code wins, and the product's own currency is
                            // used only when offer details give none.
                            val currencyCode = firstOrNull.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: product.currency
                            // stripTrailingZeros with toPlainString turns 1.00 into "1" rather
                            // than "1.00" or "1E+0".
                            product.price = default.stripTrailingZeros().toPlainString()
                            product.currency = currencyCode
                            val appPreference = AppPreferences.getInstance()
                            // Nothing is written when the gift has no product, so the price text
                            // getters keep their "USD" fallbacks.
                            appPreference.firstTopUpGiftProduct = product
                            val defaultPrice = "$currencyCode $discount"
                            val discountPrice = "$currencyCode $default"
                            LogHelper.info(TAG, "原价:  $defaultPrice")
                            LogHelper.info(TAG, "折扣价:  $discountPrice")
                            appPreference.firstTopUpDiscountPrice = discountPrice
                            appPreference.firstTopUpDefaultPrice = defaultPrice
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Billing failures are only printed, and the cached prices stay unchanged.
            e.printStackTrace()
        }
    }

    private fun isHomePageShowing(): Boolean {
        val topActivity = ActivityUtils.getTopActivity()
        // Home counts as showing only when the top activity is MainActivity and its
        // isChatRoomAtTop returns true.
        return if (topActivity is MainActivity) {
            topActivity.isChatRoomAtTop()
        } else {
            false
        }
    }

    private fun scheduleAutoTrigger(data: FirstTopUpGiftData) {
        // No timer is started after a trigger, and a new schedule replaces any running job.
        if (hasTriggered) return
        autoTriggerJob?.cancel()
        val activeTimeSec = data.active_time ?: 0
        // Integer division drops leftover seconds: active_time 150 gives 2 minutes, a 120000 ms
        // delay, and a null or sub-60 value fires at once.
        val minutes = activeTimeSec / 60
        LogHelper.info(TAG, "首充礼包弹窗将在【${minutes}】分钟后自动触发~")
        autoTriggerJob = scope.launch {
            delay(minutes * 60 * 1000L)
            // Checked again after the delay because a manual or chat-room trigger may have run
            // meanwhile.
            if (hasTriggered) {
                LogHelper.warn(TAG, "首充礼包弹窗不自动触发~ [原因：已触发过]")
                return@launch
            }
            tryAutoTrigger()
        }
    }

    private fun cancelAutoTrigger() {
        autoTriggerJob?.cancel()
        autoTriggerJob = null
    }

    fun showBalanceInsufficientDialog(
        activity: FragmentActivity,
        balance: String?,
        currency: String?
    ) {
        CommDialogFragment
            .newWithButtons(
                "",
                getFormattedString(AppResources.StringIds.balance_insufficient),
                getFormattedString(AppResources.StringIds.recharge),
                getFormattedString(AppResources.StringIds.cancel),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        // A missing balance becomes "未知", which is also used in the source label
                        // passed to RechargeActivity.
                        val bal = balance ?: "未知"
                        RechargeActivity.start(
                            activity,
                            bal,
                            "${bal}余额不足弹窗",
                            currency
                        )
                    }
                    // Cancel only closes the dialog.
                    override fun onCancel() {}
                })
            .show(activity.supportFragmentManager, "BalanceInsufficient")
    }

    fun showFirstTopUpDialog(activity: FragmentActivity) {
        // Shows nothing when no gift is cached, and opens no request, using the stored data as it
        // is.
        val gift = AppPreferences.getInstance().firstTopUpGiftData ?: return
        FirstTopUpGiftDialog.newInstance(gift)
            .show(activity.supportFragmentManager, "FirstTopUpGiftDialog")
    }
}
