/*
 * Backs the wallet screens by loading data from the wallet API and publishing it through read-only
 * LiveData views of private mutable fields. The wallet list is split by account type into
 * gold-coin and diamond wallets. The gold-coin wallet's product list is priced through
 * BillingManager before it is published. The exchange, account-record and recharge-sum calls each
 * set a loading state and then either a success or an error. The two paged record queries use
 * version counters so that only the most recent request can update its LiveData.
 */
package com.normevex.vocoo.viewmodel.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.wallet.WalletApi
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.manager.BillingManager
import com.normevex.vocoo.models.base.Cursor
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.WalletRequest
import com.normevex.vocoo.models.remote.request.wallet.BillRequest
import com.normevex.vocoo.models.remote.request.wallet.Currency
import com.normevex.vocoo.models.remote.request.wallet.ExchangeRequest
import com.normevex.vocoo.models.remote.request.wallet.Filter
import com.normevex.vocoo.models.remote.request.wallet.RechargeSumRequest
import com.normevex.vocoo.models.remote.response.wallet.BalanceResponse
import com.normevex.vocoo.models.remote.response.wallet.BillResponse
import com.normevex.vocoo.models.remote.response.wallet.Product
import com.normevex.vocoo.models.remote.response.wallet.RechargeSumMonthGroupResponse
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.ui.common.NetworkViewModel

import common.http.RetrofitManager
import common.http.exception.ApiException
import common.http.models.NetStatus

import kotlinx.coroutines.launch

import java.math.BigDecimal

/**
 * All public fetches run in viewModelScope, so any unfinished request is cancelled when the
 * ViewModel is cleared. The UI observes the public LiveData properties and never the Mutable
 * backing fields.
 */
class WalletViewModel(
    private val basicRepository: BasicRepository
) : NetworkViewModel() {
    private val TAG = "WalletViewModel"
    /**
     * The Retrofit service is built from the default Retrofit instance on the first API call, not
     * when the ViewModel is constructed.
     */
    private val walletApi: WalletApi by lazy {
        RetrofitManager.getInstance().getDefaultRetrofit().create(WalletApi::class.java)
    }
    /**
     * Each getAccountRecord call increments this counter and keeps its own copy. A response is
     * dropped if a newer call has started since. For example, if call 1 finishes after call 2 has
     * started, its version 1 no longer matches the current 2, so nothing is published.
     */
    private var accountRecordRequestVersion: Long = 0
    /**
     * This plays the same stale-response role for getRechargeSumRecord, and it is counted
     * separately from the account-record counter.
     */
    private var rechargeSumRecordRequestVersion: Long = 0


    /**
     * 获取钱包
     */
    private val _walletLiveData = MutableLiveData<NetStatus<List<ResponseWallet>>>()
    val walletLiveData: LiveData<NetStatus<List<ResponseWallet>>> = _walletLiveData

    /**
     * 获取金币钱包
     */
    private val _goldCoinWalletLiveData = MutableLiveData<ResponseWallet>()
    val goldCoinWalletLiveData: LiveData<ResponseWallet> = _goldCoinWalletLiveData

    /**
     * 获取钻石钱包
     */
    private val _diamondsWalletLiveData = MutableLiveData<ResponseWallet>()
    val diamondsWalletLiveData: LiveData<ResponseWallet> = _diamondsWalletLiveData

    /**
     * 兑换
     */
    private val _exchangeStateLiveData = MutableLiveData<NetStatus<Boolean>>()
    val exchangeStateLiveData: LiveData<NetStatus<Boolean>> = _exchangeStateLiveData

    /**
     * 金币数量
     */
    private val _goldCoinNumberLiveData = MutableLiveData<String>()
    val goldCoinNumberLiveData: LiveData<String> = _goldCoinNumberLiveData

    /**
     * 钻石数量
     */
    private val _diamondNumberLiveData = MutableLiveData<String>()
    val diamondNumberLiveData: LiveData<String> = _diamondNumberLiveData

    /**
     * 余额
     */
    private val _balanceLiveData = MutableLiveData<List<BalanceResponse>>()
    val balanceLiveData: LiveData<List<BalanceResponse>> = _balanceLiveData

    /**
     *账户流水
     */
    private val _accountRecordLiveData = MutableLiveData<NetStatus<PageResponse<BillResponse>>>()
    val accountRecordLiveData: LiveData<NetStatus<PageResponse<BillResponse>>> =
        _accountRecordLiveData

    /**
     *充值总额流水
     */
    private val _rechargeSumRecordLiveData = MutableLiveData<NetStatus<PageResponse<BillResponse>>>()
    val rechargeSumRecordLiveData: LiveData<NetStatus<PageResponse<BillResponse>>> =
        _rechargeSumRecordLiveData
    /**
     *充值总额
     */
    private val _rechargeSumAmountLiveData = MutableLiveData<String>()
    val rechargeSumAmountLiveData: LiveData<String> = _rechargeSumAmountLiveData

    /**
     * 月度充值总额流水
     */
    private val _rechargeSumMonthRecordLiveData = MutableLiveData<NetStatus<List<RechargeSumMonthGroupResponse>>>()
    val rechargeSumMonthRecordLiveData: LiveData<NetStatus<List<RechargeSumMonthGroupResponse>>> =
        _rechargeSumMonthRecordLiveData

    /**
     *月度充值总额
     */
    private val _rechargeSumMonthAmountLiveData = MutableLiveData<String>()
    val rechargeSumMonthAmountLiveData: LiveData<String> = _rechargeSumMonthAmountLiveData
    /**
     * 查询商品详情
     */
    private val _productListLiveData = MutableLiveData<List<Product>>()
    val productListLiveData: LiveData<List<Product>> = _productListLiveData

    /**
     * 获取钱包
     */
    fun getWallet(
        types: List<Int> = emptyList(),
        queryProduct: Boolean = true,
        showLoading: Boolean = true
    ) {
        // The wallet list is split only when the helper returns a non-null list.
        viewModelScope.launch {
            executeForLiveData(
                walletApi.getWallet(WalletRequest(types)),
                _walletLiveData,
                showLoading
            )?.let {
                // A type 1 wallet goes to the gold-coin LiveData and a type 2 wallet goes to the
                // diamond LiveData. Other types appear only in walletLiveData. If two wallets
                // share a type, the later one overwrites the earlier.
                it.forEach { wallet ->
                    if (wallet.account_type == 1) {
                        _goldCoinWalletLiveData.value = wallet
                        if (queryProduct) {
                            // A missing recharge info or product list becomes an empty list, which
                            // queryProductDetails publishes at once without calling billing.
                            queryProductDetails(
                                wallet.gold_coin_recharge_info?.product_list ?: mutableListOf()
                            )
                        }
                    }
                    if (wallet.account_type == 2) {
                        _diamondsWalletLiveData.value = wallet
                    }
                }
            }
        }
    }

    /**
     * Fills in store prices for the given products and publishes the result to
     * productListLiveData. If billing fails or returns no details, the server's list is published
     * unchanged. The price and currency are written onto the same Product objects that were passed
     * in.
     */
    private fun queryProductDetails(productIds: List<Product>) {
        viewModelScope.launch {
            if (productIds.isEmpty()) {
                _productListLiveData.value = productIds
                return@launch
            }
            val productDetailsList = try {
                BillingManager.queryProducts(productIds.map { it.product_id })
            } catch (e: Throwable) {
                emptyList()
            }
            if (productDetailsList.isEmpty()) {
                _productListLiveData.value = productIds
                return@launch
            }
            // If billing returns the same productId twice, the last entry wins.
            val productDetailsById = productDetailsList.associateBy { it.productId }
            val resolvedProducts = productIds.mapNotNull { productItem ->
                val productDetails = productDetailsById[productItem.product_id] ?: return@mapNotNull null
                val offerDetails = productDetails.oneTimePurchaseOfferDetails
                // A product with no one-time purchase offer is kept, and its existing price and
                // currency are not changed.
                if (offerDetails != null) {
                    // The price comes from micros, which are divided by one million. For example,
                    // 4990000 gives "4.99", and 10000000 gives "10". stripTrailingZeros alone
                    // would produce 1E+1, and toPlainString turns that back into "10". The
                    // division is always exact because the divisor is a power of ten, so no
                    // rounding mode is needed.
                    productItem.price = BigDecimal(offerDetails.priceAmountMicros).divide(BigDecimal(1_000_000)).stripTrailingZeros().toPlainString()
                    productItem.currency = offerDetails.priceCurrencyCode
                }
                productItem
            }
            _productListLiveData.value = resolvedProducts
        }
    }


    /**
     * 兑换钻石转金币
     */
    fun exchangeDiamondToGoldCoin(
        showLoading: Boolean = true,
        sourceUid: String,
        sourceAmount: String,
        sourceAccountType: Int,
        targetUid: String,
        targetAmount: String,
        targetAccountType: Int,
    ) {
        viewModelScope.launch {
            // The mapper posts true to exchangeStateLiveData on success. A non-null value returned
            // by the helper is posted as the new balances.
            executeToLiveData(
                walletApi.exchangeDiamondToGoldCoin(
                    ExchangeRequest(
                        source = Currency(
                            uid = sourceUid,
                            account_type = sourceAccountType,
                            amount = sourceAmount
                        ),
                        target = Currency(
                            uid = targetUid,
                            account_type = targetAccountType,
                            amount = targetAmount
                        ),
                    )
                ), _exchangeStateLiveData, showLoading
            ) { true }?.let {
                _balanceLiveData.value = it
            }
        }
    }

    /**
     * 获取账户流水
     */
    fun getAccountRecord(
        accountType: Int,
        bizTypeDetailList: List<Int> = emptyList(),
        cursor: String? = null,
        pageSize: Int = 20,
        showLoading: Boolean = true,
    ) {
        // The version is incremented before launch, so the counter is already updated on the
        // caller's thread before the coroutine runs.
        val requestVersion = ++accountRecordRequestVersion
        viewModelScope.launch {
            if (showLoading)
                // loading(true) is set only when showLoading is true, but every completing,
                // non-stale path still sets loading(false).
                _accountRecordLiveData.value = NetStatus.loading(true)
            try {
                val result = walletApi.getAccountRecord(
                    BillRequest(
                        cursor = Cursor(cursor, null, pageSize),
                        filter = Filter(
                            account_type = accountType,
                            biz_type_detail = bizTypeDetailList,
                        )
                    )
                ).awaitData()
                // Once the stale check passes, the two setValue calls reach observers one after
                // the other: first the loading has ended, then the data.
                if (requestVersion != accountRecordRequestVersion) return@launch
                _accountRecordLiveData.value = NetStatus.loading(false)
                _accountRecordLiveData.value = NetStatus.success(result)
            } catch (e: ApiException) {
                if (requestVersion != accountRecordRequestVersion) return@launch
                _accountRecordLiveData.value = NetStatus.loading(false)
                // An ApiException error keeps the server's code. Any other Exception produces an
                // error that carries only its message.
                _accountRecordLiveData.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                // A stale failure is dropped in the same way as a stale success, so an old error
                // cannot replace a newer page.
                if (requestVersion != accountRecordRequestVersion) return@launch
                _accountRecordLiveData.value = NetStatus.loading(false)
                _accountRecordLiveData.value = NetStatus.error(e.message)
            }

        }
    }

    /**
     * 获取充值总额流水
     */
    fun getRechargeSumRecord(
        type: Int,
        cursor: String? = null,
        pageSize: Int = 20,
        showLoading: Boolean = true,
    ) {
        // This follows the same increment-then-capture pattern as getAccountRecord, but uses its
        // own counter.
        val requestVersion = ++rechargeSumRecordRequestVersion
        viewModelScope.launch {
            if (showLoading)
                _rechargeSumRecordLiveData.value = NetStatus.loading(true)
            try {
                val result = walletApi.getRechargeSumRecord(
                    RechargeSumRequest(
                        type = type,
                        cursor = Cursor(cursor, null, pageSize)
                    )
                ).awaitData()
                if (requestVersion != rechargeSumRecordRequestVersion) return@launch
                // The total is set only after a successful, current response. After an error the
                // previous total stays visible.
                _rechargeSumAmountLiveData.value = result.sum
                _rechargeSumRecordLiveData.value = NetStatus.loading(false)
                // The response is rewrapped as a PageResponse that keeps only the cursor and the
                // list. The sum has already been published separately.
                _rechargeSumRecordLiveData.value =
                    NetStatus.success(
                        PageResponse(
                            cursor = result.cursor,
                            list = result.list
                        )
                    )
            } catch (e: ApiException) {
                if (requestVersion != rechargeSumRecordRequestVersion) return@launch
                _rechargeSumRecordLiveData.value = NetStatus.loading(false)
                _rechargeSumRecordLiveData.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                if (requestVersion != rechargeSumRecordRequestVersion) return@launch
                _rechargeSumRecordLiveData.value = NetStatus.loading(false)
                _rechargeSumRecordLiveData.value = NetStatus.error(e.message)
            }

        }
    }

    /**
     * 获取月度充值总额流水
     */
    fun getRechargeSumMonthRecord(
        showLoading: Boolean = true,
    ) {
        // This call has no version counter, so overlapping calls each publish their results in the
        // order they finish.
        viewModelScope.launch {
            if (showLoading)
                _rechargeSumMonthRecordLiveData.value = NetStatus.loading(true)
            try {
                val result = walletApi.getRechargeSumMonthRecord().awaitData()

                // A null sum is published as an empty string and a null daily_sum as an empty
                // list, so observers never receive null from a successful response.
                _rechargeSumMonthAmountLiveData.value =
                    result.sum ?: ""
                _rechargeSumMonthRecordLiveData.value = NetStatus.loading(false)
                _rechargeSumMonthRecordLiveData.value =
                    NetStatus.success(
                        result.daily_sum ?: emptyList()
                    )
            } catch (e: ApiException) {
                // ApiException errors keep their code here too, while other exceptions fall
                // through to the message-only error below.
                _rechargeSumMonthRecordLiveData.value = NetStatus.loading(false)
                _rechargeSumMonthRecordLiveData.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                _rechargeSumMonthRecordLiveData.value = NetStatus.loading(false)
                _rechargeSumMonthRecordLiveData.value = NetStatus.error(e.message)
            }

        }
    }


}
