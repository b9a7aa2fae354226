/*
 * Keeps one Play Billing client in a process-wide object and turns its callbacks into two
 * coroutine flows. startConnection must run first: it builds the client, makes this object the
 * purchase listener and, once setup succeeds, queries owned in-app purchases, which come out on
 * unverifiedPurchaseFlow. Outcomes of dialogs opened by launchBillingFlow come back through
 * onPurchasesUpdated and are mapped to PurchaseResult events on purchaseFlow. Both paths share one
 * key set, so a purchased token in a given state is sent at most once across the two flows.
 * Product details come from suspending queries that yield an empty list on error or timeout.
 */
package com.normevex.vocoo.manager

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import common.utils.LogHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Google Play Billing wrapper.
 *
 * Results of purchase flows are delivered as [PurchaseResult] events on [purchaseFlow];
 * purchases found by [queryUnverifiedPurchases] are delivered on [unverifiedPurchaseFlow].
 */
object BillingManager : PurchasesUpdatedListener {
    private const val TAG = "BillingManager"

    /**
     * Stays null until startConnection; while null, purchase queries do nothing, launchBillingFlow
     * emits nothing and product queries return an empty list.
     */
    private var billingClient: BillingClient? = null

    /** Purchase events emitted on [purchaseFlow] and [unverifiedPurchaseFlow]. */
    sealed class PurchaseResult {
        data class Purchased(val purchase: Purchase) : PurchaseResult()
        /**
         * Each Pending is a new instance with no data, and no key is recorded for it, so repeated
         * pending purchases each produce an event.
         */
        class Pending() : PurchaseResult()
        data object Canceled : PurchaseResult()
        data class Error(val code: Int) : PurchaseResult()
    }

    /**
     * With a buffered channel trySend never suspends; if the buffer is full the event is dropped.
     * receiveAsFlow hands each event to only one collector.
     */
    private val purchaseEvents = Channel<PurchaseResult>(Channel.BUFFERED)
    val purchaseFlow: Flow<PurchaseResult> = purchaseEvents.receiveAsFlow()

    // Keys of purchases already emitted, so each purchase is sent at most once.
    private val emittedPurchaseKeys = mutableSetOf<String>()

    private fun emitPurchase(purchase: Purchase) {
        LogHelper.verbose(TAG, "emitPurchase: ")
        // For example, token "abc" in state 1 gives key "abc_1"; the same token reported later in
        // another state gives a different key and is sent again.
        val key = "${purchase.purchaseToken}_${purchase.purchaseState}"
        // add returns false when the key is already present, so a repeat returns here without
        // sending.
        if (!emittedPurchaseKeys.add(key)) return
        LogHelper.logObject(TAG, "emitPurchase send")
        purchaseEvents.trySend(PurchaseResult.Purchased(purchase))
    }

    /** Initialize the BillingClient connection. */
    fun startConnection(context: Context) {
        // Only the first call builds and connects; later calls do nothing, whatever context they
        // pass.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build()
            
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Response code 0 means the setup succeeded; on any other code, owned
                    // purchases are not queried here.
                    if (billingResult.responseCode == 0) {
                        // Query unverified purchases once connected
                        LogHelper.debug(TAG, "onBillingSetupFinished: ")
                        queryUnverifiedPurchases()
                    } else {
                        LogHelper.debug(TAG, "onBillingSetupFinished error: ${billingResult.responseCode}")
                    }
                }

                override fun onBillingServiceDisconnected() {
                    LogHelper.debug(TAG, "onBillingServiceDisconnected: ")
                }
            })
        }
    }

    /** Query unverified in-app purchases. */
    fun queryUnverifiedPurchases() {
        LogHelper.debug(TAG, "queryUnverifiedPurchases: ")
        // Only "inapp" purchases are queried. The handler receives the result code but does not
        // read it and walks whatever list it is given.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        ) { billingResult, purchases ->
            handleUnverifiedPurchases(
                billingResult,
                purchases
            )
        }
    }

    private fun handleUnverifiedPurchases(
        result: BillingResult,
        purchases: List<Purchase>,
    ) {
        for (purchase in purchases) {
            // Any state other than 1 is logged as PENDING.
            LogHelper.debug(TAG, "onPurchasesUpdated: ${if(purchase.purchaseState == 1) "PURCHASED" else "PENDING"}")
            when (purchase.purchaseState) {
                1 -> {
                    emitUnverifiedPurchase(purchase)
                }
                else -> {
                    // Non-purchased states send a Pending event every time, with no key check.
                    unverifiedPurchaseEvents.trySend(PurchaseResult.Pending())
                }
            }
        }
    }

    /**
     * This is a separate channel from purchaseEvents, so purchases found by the owned-purchase
     * query do not mix with outcomes of a live purchase dialog.
     */
    private val unverifiedPurchaseEvents = Channel<PurchaseResult>(Channel.BUFFERED)
    val unverifiedPurchaseFlow: Flow<PurchaseResult> = unverifiedPurchaseEvents.receiveAsFlow()

    private fun emitUnverifiedPurchase(purchase: Purchase) {
        val key = "${purchase.purchaseToken}_${purchase.purchaseState}"
        // It shares the key set with emitPurchase, so a purchase already sent on purchaseFlow is
        // not sent again here, and the reverse.
        if (!emittedPurchaseKeys.add(key)) return
        unverifiedPurchaseEvents.trySend(PurchaseResult.Purchased(purchase))
    }

    /** Launch the Google Play Billing purchase dialog. */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        val productParams = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()

        val flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()

        // The call only opens the dialog; the purchase outcome arrives later in
        // onPurchasesUpdated.
        val result = billingClient?.launchBillingFlow(activity, flowParams)
        // When the client is null, result is null, so this check fails; the error is logged as
        // null and the let below sends nothing.
        if (result?.responseCode == 0) return

        LogHelper.verbose(TAG, "launchBillingFlow error: ${result?.responseCode}")
        result?.let { purchaseEvents.trySend(PurchaseResult.Error(it.responseCode)) }
    }

    /** Query product details for a single product ID. */
    suspend fun queryProduct(
        productId: String,
        productType: String = "inapp",
        timeoutMillis: Long = DEFAULT_TIMEOUT_MS,
    ): ProductDetails? {
        val details = queryProducts(listOf(productId), productType, timeoutMillis)
        // Returns null when the product was not found, the query failed or timed out, or there is
        // no client.
        return details.firstOrNull()
    }

    /**
     * The default timeout of 60_000 ms is one minute.
     */
    private const val DEFAULT_TIMEOUT_MS = 60_000L

    /** Query product details for a list of product IDs (one call covers all of them). */
    public suspend fun queryProducts(
        productIds: List<String>,
        productType: String = "inapp",
        timeoutMillis: Long = DEFAULT_TIMEOUT_MS,
    ): List<ProductDetails> {
        LogHelper.debug(TAG, "queryProducts query size: $productIds")
        if (billingClient == null) return emptyList()

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            })
            .build()

        // withTimeoutOrNull gives null when the time runs out, and the elvis operator below turns
        // that into an empty list.
        return withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<List<ProductDetails>> { continuation ->
                val answered = AtomicBoolean(false)
                billingClient?.queryProductDetailsAsync(params) { result, detailsResult ->
                    // The client can answer twice (its own timeout, then the result), on two threads:
                    // only the first answer counts.
                    if (!answered.compareAndSet(false, true) || !continuation.isActive) return@queryProductDetailsAsync
                    if (result.responseCode == 0) {
                        LogHelper.debug(TAG, "queryProducts success: ${detailsResult.productDetailsList.size}")
                        // The cancellation handler is empty, so if the coroutine is cancelled at
                        // the same moment, the list is simply discarded.
                        continuation.resume(detailsResult.productDetailsList) { _, _, _ -> }
                    } else {
                        LogHelper.debug(TAG, "queryProducts error: ${result.responseCode} ${result.debugMessage}")
                        continuation.resume(emptyList()) { _, _, _ -> }
                    }
                }
            }
        } ?: emptyList()
    }

    /** Purchase listener invoked when a purchase flow completes. */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?,
    ) {
        // As the logs show, 0 is treated as success, 1 as a user cancel, and every other code as
        // an error.
        when (billingResult.responseCode) {
            0 -> {
                // A null list with a success code counts as empty, so no event is sent.
                for (purchase in list ?: emptyList()) {
                    LogHelper.debug(TAG, "onPurchasesUpdated: ${if(purchase.purchaseState == 1) "PURCHASED" else "PENDING"}")
                    when (purchase.purchaseState) {
                        1 -> {
                            emitPurchase(purchase)
                        }
                        else -> {
                            purchaseEvents.trySend(PurchaseResult.Pending())
                        }
                    }
                }
            }

            1 -> {
                LogHelper.debug(TAG, "onPurchasesUpdated: USER_CANCELED")
                purchaseEvents.trySend(PurchaseResult.Canceled)
            }

            else -> {
                LogHelper.debug(TAG, "onPurchasesUpdated: Error ${billingResult.responseCode}")
                // The raw response code is forwarded so that collectors can tell failures apart.
                purchaseEvents.trySend(PurchaseResult.Error(billingResult.responseCode))
            }
        }
    }
}
