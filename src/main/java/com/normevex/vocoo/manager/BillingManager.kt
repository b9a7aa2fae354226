package com.normevex.vocoo.manager

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a0_2
import com.android.billingclient.api.e0_2
import com.android.billingclient.api.f0_2
import com.android.billingclient.api.h
import com.android.billingclient.api.i0_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.o_2
import com.android.billingclient.api.z_2
import common.utils.LogHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Google Play Billing wrapper.
 *
 * Results of purchase flows are delivered as [PurchaseResult] events on [purchaseFlow];
 * purchases found by [queryUnverifiedPurchases] are delivered on [unverifiedPurchaseFlow].
 */
object BillingManager : e0_2 {
    /**
     * Shared by both channels, so a purchase emitted on one flow is never emitted again on the
     * other while this object lives.
     */
    private const val TAG = "BillingManager"

    private var billingClient: h? = null

    /** Purchase events emitted on [purchaseFlow] and [unverifiedPurchaseFlow]. */
    sealed class PurchaseResult {
        data class Purchased(val purchase: Purchase) : PurchaseResult()
        class Pending() : PurchaseResult()
        data object Canceled : PurchaseResult()
        data class Error(val code: Int) : PurchaseResult()
    }

    /**
     * trySend never suspends the billing callbacks; once the buffer is full, further events are
     * dropped. With receiveAsFlow each event reaches only one collector.
     */
    private val purchaseEvents = Channel<PurchaseResult>(Channel.BUFFERED)
    val purchaseFlow: Flow<PurchaseResult> = purchaseEvents.receiveAsFlow()

    // Keys of purchases already emitted, so each purchase is sent at most once.
    private val emittedPurchaseKeys = mutableSetOf<String>()

    private fun emitPurchase(purchase: Purchase) {
        LogHelper.verbose(TAG, "emitPurchase: ")
        // The key combines j() and h(), so the same purchase in a different h() state counts as
        // new and is sent again.
        val key = "${purchase.j()}_${purchase.h()}"
        if (!emittedPurchaseKeys.add(key)) return
        LogHelper.logObject(TAG, "emitPurchase send")
        purchaseEvents.trySend(PurchaseResult.Purchased(purchase))
    }

    /** Initialize the BillingClient connection. */
    fun startConnection(context: Context) {
        // Builds the client only once; the disconnect callback only logs and never clears it, so
        // later calls do nothing.
        if (billingClient == null) {
            billingClient = h.m(context)
                .g(this)
                .e(z_2.c().b().a())
                .c()
                .a()
            
            billingClient?.s(object : k_2 {
                override fun b(billingResult: o_2) {
                    // Pending purchases are looked up only after setup reports code 0.
                    if (billingResult.c() == 0) {
                        // Query unverified purchases once connected
                        LogHelper.debug(TAG, "onBillingSetupFinished: ")
                        queryUnverifiedPurchases()
                    } else {
                        LogHelper.debug(TAG, "onBillingSetupFinished error: ${billingResult.c()}")
                    }
                }

                override fun c() {
                    LogHelper.debug(TAG, "onBillingServiceDisconnected: ")
                }
            })
        }
    }

    /** Query unverified in-app purchases. */
    fun queryUnverifiedPurchases() {
        LogHelper.debug(TAG, "queryUnverifiedPurchases: ")
        billingClient?.o(
            i0_2.a().b("inapp").a()
        ) { billingResult, purchases ->
            handleUnverifiedPurchases(
                billingResult,
                purchases
            )
        }
    }

    private fun handleUnverifiedPurchases(
        result: o_2,
        purchases: List<Purchase>,
    ) {
        for (purchase in purchases) {
            LogHelper.debug(TAG, "onPurchasesUpdated: ${if(purchase.h() == 1) "PURCHASED" else "PENDING"}")
            // Only state 1 carries the purchase; every other state sends an empty Pending, one per
            // purchase.
            when (purchase.h()) {
                1 -> {
                    emitUnverifiedPurchase(purchase)
                }
                else -> {
                    unverifiedPurchaseEvents.trySend(PurchaseResult.Pending())
                }
            }
        }
    }

    private val unverifiedPurchaseEvents = Channel<PurchaseResult>(Channel.BUFFERED)
    val unverifiedPurchaseFlow: Flow<PurchaseResult> = unverifiedPurchaseEvents.receiveAsFlow()

    private fun emitUnverifiedPurchase(purchase: Purchase) {
        val key = "${purchase.j()}_${purchase.h()}"
        if (!emittedPurchaseKeys.add(key)) return
        unverifiedPurchaseEvents.trySend(PurchaseResult.Purchased(purchase))
    }

    /** Launch the Google Play Billing purchase dialog. */
    fun launchBillingFlow(activity: Activity, productDetails: a0_2) {
        val productParams = com.android.billingclient.api.n_2.b_2.a()
            .c(productDetails)
            .a()

        val flowParams = com.android.billingclient.api.n_2.a()
            .e(listOf(productParams))
            .a()

        val result = billingClient?.l(activity, flowParams)
        // Code 0 means the dialog was shown; its outcome arrives later through e(). With no
        // client, result is null and no event is sent.
        if (result?.c() == 0) return

        LogHelper.verbose(TAG, "launchBillingFlow error: ${result?.c()}")
        result?.let { purchaseEvents.trySend(PurchaseResult.Error(it.c())) }
    }

    /** Query product details for a single product ID. */
    suspend fun queryProduct(
        productId: String,
        productType: String = "inapp",
        timeoutMillis: Long = DEFAULT_TIMEOUT_MS,
    ): a0_2? {
        val details = queryProducts(listOf(productId), productType, timeoutMillis)
        // Null when the product is unknown, the query fails, or it times out.
        return details.firstOrNull()
    }

    private const val DEFAULT_TIMEOUT_MS = 60_000L

    /** Query product details for a list of product IDs (one call covers all of them). */
    public suspend fun queryProducts(
        productIds: List<String>,
        productType: String = "inapp",
        timeoutMillis: Long = DEFAULT_TIMEOUT_MS,
    ): List<a0_2> {
        LogHelper.debug(TAG, "queryProducts query size: $productIds")
        // An empty list also stands for every failure below, so callers cannot tell failure from
        // no matches.
        if (billingClient == null) return emptyList()

        val params = f0_2.a()
            .b(productIds.map { productId ->
                f0_2.b_2.a()
                    .b(productId)
                    .c(productType)
                    .a()
            })
            .a()

        // On timeout the suspension is cancelled; a later billing callback's resume is then
        // ignored, and the result falls back to an empty list.
        return withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<List<a0_2>> { continuation ->
                billingClient?.n(params) { result, detailsResult ->
                    if (result.c() == 0) {
                        LogHelper.debug(TAG, "queryProducts success: ${detailsResult.b().size}")
                        continuation.resume(detailsResult.b()) { _, _, _ -> }
                    } else {
                        LogHelper.debug(TAG, "queryProducts error: ${result.c()} ${result.a()}")
                        continuation.resume(emptyList()) { _, _, _ -> }
                    }
                }
            }
        } ?: emptyList()
    }

    /** Purchase listener invoked when a purchase flow completes. */
    override fun e(
        billingResult: o_2,
        list: List<Purchase>?,
    ) {
        when (billingResult.c()) {
            0 -> {
                // A null list is treated as empty, so a success code with no purchases emits
                // nothing.
                for (purchase in list ?: emptyList()) {
                    LogHelper.debug(TAG, "onPurchasesUpdated: ${if(purchase.h() == 1) "PURCHASED" else "PENDING"}")
                    when (purchase.h()) {
                        1 -> {
                            emitPurchase(purchase)
                        }
                        else -> {
                            purchaseEvents.trySend(PurchaseResult.Pending())
                        }
                    }
                }
            }

            // Code 1 is logged as USER_CANCELED; any code other than 0 or 1 is forwarded unchanged
            // in Error.
            1 -> {
                LogHelper.debug(TAG, "onPurchasesUpdated: USER_CANCELED")
                purchaseEvents.trySend(PurchaseResult.Canceled)
            }

            else -> {
                LogHelper.debug(TAG, "onPurchasesUpdated: Error ${billingResult.c()}")
                purchaseEvents.trySend(PurchaseResult.Error(billingResult.c()))
            }
        }
    }
}
