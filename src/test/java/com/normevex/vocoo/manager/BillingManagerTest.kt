/*
 * Feeds BillingManager three purchase updates and reads the first four events of purchaseFlow,
 * checking which event each update becomes.
 */
package com.normevex.vocoo.manager

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun purchaseUpdatesBecomeEventsAndEachPurchaseIsSentOnce() = runBlocking {
        val bought = Purchase("""{"orderId":"o1","purchaseToken":"tok1","purchaseState":0,"productIds":["coins_100"]}""", "sig")
        val pending = Purchase("""{"orderId":"o2","purchaseToken":"tok2","purchaseState":4,"productIds":["coins_100"]}""", "sig")
        // One update holds the same bought purchase twice plus a pending one, and the events
        // expected are one Purchased for tok1 and then Pending, so the duplicate must not yield a
        // second event.
        BillingManager.onPurchasesUpdated(result(0), listOf(bought, bought, pending))
        BillingManager.onPurchasesUpdated(result(1), null)
        BillingManager.onPurchasesUpdated(result(6), null)
        // take(4) ends collection after four events, and withTimeout(2000) fails the test if fewer
        // ever arrive.
        val events = withTimeout(2000) { BillingManager.purchaseFlow.take(4).toList() }
        assertEquals("tok1", (events[0] as BillingManager.PurchaseResult.Purchased).purchase.purchaseToken)
        assertTrue(events[1] is BillingManager.PurchaseResult.Pending)
        // Code 1 with no purchases is expected as Canceled, and code 6 as Error carrying 6.
        assertEquals(BillingManager.PurchaseResult.Canceled, events[2])
        assertEquals(BillingManager.PurchaseResult.Error(6), events[3])
    }
}
