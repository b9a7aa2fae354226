package com.normevex.vocoo.wallet

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.mine.Screens
import com.normevex.vocoo.ui.wallet.AccountBillActivity
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.ui.wallet.RechargeSumRecordActivity
import com.normevex.vocoo.ui.wallet.fragment.DiamondsFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumMonthRecordFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumRecordFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.ui.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet screens opened from the Me tab's balance cards, against the backend stand-in's example data. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    @Before
    fun signIn() = Screens.signIn()

    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    @Test
    fun coinCardOpensTheWalletWithBalanceAndProducts() {
        val wallet = Screens.open<WalletActivity> { WalletActivity.start(it, 1) }
        Screens.request("/pay/v1/wallet")
        val products = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.waitUntil { products?.count() == 3 }
        assertEquals("1,250", wallet.findViewById<TextView>(R.id.coins_number).text.toString().trim())
        assertEquals(3, products.count())
    }

    @Test
    fun diamondsAreExchangedForCoins() {
        val wallet = Screens.open<WalletActivity> { WalletActivity.start(it, 2) }
        Screens.waitUntil { wallet.findViewById<EditText>(R.id.rechargeInput)?.hint != null }
        val input = wallet.findViewById<EditText>(R.id.rechargeInput)
        input.setText("100")
        wallet.findViewById<TextView>(R.id.exchangeBtn).performClick()
        Screens.idle()
        val dialog = wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.findViewById<TextView>(R.id.btn_confirm).performClick()
        val sent = Screens.request("/pay/v1/wallet/exchange").body
        assertTrue(sent, sent.contains("\"amount\":\"100\"") && sent.contains("\"amount\":\"10\""))
        Screens.waitUntil { input.text.isEmpty() }
        assertEquals("", input.text.toString())
    }

    @Test
    fun billsListTheAccountRecords() {
        val wallet = Screens.open<WalletActivity> { WalletActivity.start(it, 1) }
        wallet.findViewById<android.view.View>(R.id.bill).performClick()
        val bills = Screens.launch<AccountBillActivity>(Screens.nextStarted()!!)
        val body = Screens.request("/pay/v2/wallet/bill").body
        assertTrue(body, body.contains("\"account_type\":1"))
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.waitUntil { list.count() == 2 }
        assertEquals(2, list.count())
    }

    @Test
    fun rechargeListsProductsAndAPurchaseEndsUnpaid() {
        val recharge = Screens.open<RechargeActivity> { RechargeActivity.start(it) }
        val list = recharge.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.waitUntil { list.count() == 3 }
        assertEquals(3, list.count())
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.btn_recharge).performClick()
        // no Play Store here: the product query waits out its timeout and finds nothing
        Screens.idle(61)
        assertTrue(Screens.requests("/pay/v1/recharge").isEmpty())
    }

    /** The view of the page of [cls] in [activity]'s pager, once it is made. */
    private fun <T : androidx.fragment.app.Fragment> page(activity: FragmentActivity, cls: Class<T>): android.view.View {
        Screens.waitUntil { activity.supportFragmentManager.fragments.any { cls.isInstance(it) && it.view != null } }
        return activity.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
    }

    @Test
    fun theDiamondsTabShowsTheDiamondBalance() {
        val wallet = Screens.open<WalletActivity> { WalletActivity.start(it, 1) }
        Screens.waitUntil { wallet.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).adapter?.itemCount == 2 }
        val tabs = wallet.findViewById<android.view.ViewGroup>(com.normevex.vocoo.AppResources.ViewIds.magicIndicator)
        fun titles(v: android.view.View): List<TextView> = (if (v is TextView) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { titles(g.getChildAt(it)) } } ?: emptyList())
        titles(tabs).first { it.text.trim() == "Diamonds" }.performClick()
        val diamonds = page(wallet, DiamondsFragment::class.java)
        Screens.waitUntil { diamonds.findViewById<TextView>(R.id.coins_number).text.toString().trim() == "500" }
        assertEquals(1, wallet.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).currentItem)
        assertEquals("500", diamonds.findViewById<TextView>(R.id.coins_number).text.toString().trim())
    }

    @Test
    fun rechargeTotalsOpenFromTheBillsWithTheMonthlyDetail() {
        val bills = Screens.open<AccountBillActivity> { AccountBillActivity.start(it, 1) }
        bills.findViewById<android.view.View>(R.id.right_text).performClick()
        val totals = Screens.launch<RechargeSumRecordActivity>(Screens.nextStarted()!!)
        Screens.request("/pay/v1/wallet/recharge/sum")
        val sum = page(totals, RechargeSumRecordFragment::class.java)
        Screens.waitUntil { sum.findViewById<RecyclerView>(R.id.recyclerView).count() == 2 }
        assertEquals("\$10.98", sum.findViewById<TextView>(R.id.summaryAmount).text.toString())
        assertEquals(2, sum.findViewById<RecyclerView>(R.id.recyclerView).count())
        totals.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).currentItem = 1
        Screens.request("/pay/v1/wallet/recharge/sum/month")
        val month = page(totals, RechargeSumMonthRecordFragment::class.java)
        Screens.waitUntil { month.findViewById<TextView>(R.id.summaryAmount).text.toString() == "\$4.99" }
        assertEquals("\$4.99", month.findViewById<TextView>(R.id.summaryAmount).text.toString())
        assertEquals(1, month.findViewById<RecyclerView>(R.id.recyclerView).count())
    }
}
