package com.normevex.vocoo.wallet

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.Screen
import com.normevex.vocoo.home.HomeScreens
import org.robolectric.shadows.ShadowToast
import com.normevex.vocoo.R
import com.normevex.vocoo.mine.Screens
import com.normevex.vocoo.ui.wallet.AccountBillActivity
import com.normevex.vocoo.ui.wallet.RechargeSumRecordActivity
import com.normevex.vocoo.ui.wallet.fragment.DiamondsFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumMonthRecordFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumRecordFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.ui.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * Returns 0 while no adapter is set, so waits on the count can poll a list that is still
     * empty.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** The wallet as the Me tab's balance card [card] (the coin or the diamond card) opens it. */
    private fun wallet(card: Int): WalletActivity {
        val main = HomeScreens.startMain()
        main.findViewById<View>(R.id.ll_tab_mine).performClick()
        HomeScreens.settle()
        Device.drain()
        Device.idle(1) // the card's click debounce
        // Screen.all walks the whole decor view, and the isShown filter skips any view with the
        // card's id that is not on screen.
        Screen.all(main.window.decorView).first { it.id == card && it.isShown }.performClick()
        return Device.follow(WalletActivity::class.java)
    }

    @Test
    fun coinCardOpensTheWalletWithBalanceAndProducts() {
        val wallet = wallet(AppResources.ViewIds.bgCoins)
        Screens.request("/pay/v1/wallet")
        val products = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait ends once the adapter holds the three example products.
        Screens.waitUntil { products?.count() == 3 }
        // The text is trimmed so spaces around it don't fail the match. 1,250 is the coin balance
        // the test expects.
        assertEquals("1,250", wallet.findViewById<TextView>(R.id.coins_number).text.toString().trim())
        assertEquals(3, products.count())
    }

    @Test
    fun diamondsAreExchangedForCoins() {
        val wallet = wallet(AppResources.ViewIds.bgDiamond)
        // Input is typed only after the field has a hint. A null hint means the view is missing or
        // not yet filled in.
        Screens.waitUntil { wallet.findViewById<EditText>(R.id.rechargeInput)?.hint != null }
        val input = wallet.findViewById<EditText>(R.id.rechargeInput)
        input.setText("100")
        wallet.findViewById<TextView>(R.id.exchangeBtn).performClick()
        Screens.idle()
        // The confirm dialog is in the child fragment manager of one of the activity's fragments,
        // so each top-level fragment's children are searched. single fails the test unless there
        // is exactly one dialog.
        val dialog = wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.findViewById<TextView>(R.id.btn_confirm).performClick()
        val sent = Screens.request("/pay/v1/wallet/exchange").body
        // The body must carry both amount 100 (the typed diamonds) and amount 10. Passing sent as
        // the message shows the body if the assertion fails.
        assertTrue(sent, sent.contains("\"amount\":\"100\"") && sent.contains("\"amount\":\"10\""))
        // An input that has become empty after the confirm is what the test waits for.
        Screens.waitUntil { input.text.isEmpty() }
        assertEquals("", input.text.toString())
    }

    /** Deleting the amount's leading digit, which would leave a leading zero, is refused. */
    @Test
    fun deletingTheLeadingDigitOfTheDiamondAmountLeavesNoLeadingZero() {
        val wallet = wallet(AppResources.ViewIds.bgDiamond)
        Screens.waitUntil { wallet.findViewById<EditText>(R.id.rechargeInput)?.hint != null }
        val input = wallet.findViewById<EditText>(R.id.rechargeInput)
        input.setText("105")
        // Removing the first character of 105 would leave 05. The test expects the text to stay
        // 105.
        input.text.delete(0, 1)
        assertEquals("105", input.text.toString())
    }

    /** The bills list the account's records; their totals page shows the recharges, all and by month. */
    @Test
    fun billsListTheRecordsAndTheirRechargeTotals() {
        val wallet = wallet(AppResources.ViewIds.bgCoins)
        wallet.findViewById<android.view.View>(R.id.bill).performClick()
        val bills = Device.follow(AccountBillActivity::class.java)
        val body = Screens.request("/pay/v2/wallet/bill").body
        // The bill request must ask for account_type 1. The body is the failure message.
        assertTrue(body, body.contains("\"account_type\":1"))
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.waitUntil { list.count() == 2 }
        assertEquals(2, list.count())
        // right_text on the bills screen opens the recharge totals screen.
        bills.findViewById<android.view.View>(R.id.right_text).performClick()
        val totals = Device.follow(RechargeSumRecordActivity::class.java)
        Screens.request("/pay/v1/wallet/recharge/sum")
        val sum = page(totals, RechargeSumRecordFragment::class.java)
        Screens.waitUntil { sum.findViewById<RecyclerView>(R.id.recyclerView).count() == 2 }
        // The $ is escaped so Kotlin does not read it as a template. 10.98 is the total on the
        // first page, with two records listed.
        assertEquals("\$10.98", sum.findViewById<TextView>(R.id.summaryAmount).text.toString())
        assertEquals(2, sum.findViewById<RecyclerView>(R.id.recyclerView).count())
        // Moving the pager to index 1 shows the month page, whose fragment page then waits for.
        totals.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).currentItem = 1
        Screens.request("/pay/v1/wallet/recharge/sum/month")
        val month = page(totals, RechargeSumMonthRecordFragment::class.java)
        // The month total is polled until it reads $4.99. One record is expected in its list.
        Screens.waitUntil { month.findViewById<TextView>(R.id.summaryAmount).text.toString() == "\$4.99" }
        assertEquals("\$4.99", month.findViewById<TextView>(R.id.summaryAmount).text.toString())
        assertEquals(1, month.findViewById<RecyclerView>(R.id.recyclerView).count())
    }

    /** A product's buy button asks the Play Store for the product; with no Play Store here, none is found and the wallet says so. */
    @Test
    fun aPurchaseWithNoStoreProductSaysNoneIsAvailable() {
        val wallet = wallet(AppResources.ViewIds.bgCoins)
        val list = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for three products and for at least one buy button to be laid out before tapping.
        Screens.waitUntil { list.count() == 3 && Screen.all(list).any { it.id == R.id.btn_recharge } }
        Screen.all(list).first { it.id == R.id.btn_recharge }.performClick()
        // the product query waits out its timeout
        Screens.idle(61)
        val none = wallet.getString(R.string.recharge_product_details_empty)
        // The message may come as plain toast text or inside a custom toast view. Both are checked
        // for up to three seconds.
        assertTrue(Device.waitFor(3) {
            ShadowToast.getTextOfLatestToast() == none || ShadowToast.getLatestToast()?.view?.let { Screen.texts(it).contains(none) } == true
        })
        // No recharge order reaches the backend when no store product was found.
        assertTrue(Screens.requests("/pay/v1/recharge").isEmpty())
    }

    /** The view of the page of [cls] in [activity]'s pager, once it is made. */
    private fun <T : androidx.fragment.app.Fragment> page(activity: FragmentActivity, cls: Class<T>): android.view.View {
        // The view is read only once a fragment of that class has one. first then returns the
        // first fragment of that class.
        Screens.waitUntil { activity.supportFragmentManager.fragments.any { cls.isInstance(it) && it.view != null } }
        return activity.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
    }

    @Test
    fun theDiamondsTabShowsTheDiamondBalance() {
        val wallet = wallet(AppResources.ViewIds.bgCoins)
        // The indicator's titles are TextViews nested at any depth. titles collects them
        // recursively.
        Screens.waitUntil { wallet.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).adapter?.itemCount == 2 }
        val tabs = wallet.findViewById<android.view.ViewGroup>(com.normevex.vocoo.AppResources.ViewIds.magicIndicator)
        fun titles(v: android.view.View): List<TextView> = (if (v is TextView) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { titles(g.getChildAt(it)) } } ?: emptyList())
        titles(tabs).first { it.text.trim() == "Diamonds" }.performClick()
        val diamonds = page(wallet, DiamondsFragment::class.java)
        Screens.waitUntil { diamonds.findViewById<TextView>(R.id.coins_number).text.toString().trim() == "500" }
        // Diamonds is the second page, index 1, and its balance is expected to read 500.
        assertEquals(1, wallet.findViewById<ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager).currentItem)
        assertEquals("500", diamonds.findViewById<TextView>(R.id.coins_number).text.toString().trim())
    }
}
