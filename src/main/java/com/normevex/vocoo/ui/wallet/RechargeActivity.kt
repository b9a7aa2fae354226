/*
 * Shows the coin balance above a three-column grid of recharge products and starts
 * RechargeViewModel.googlePay when a product's recharge button is tapped. WalletViewModel pushes
 * wallet and product data through LiveData into the balance header and ProductsAdapter. A
 * successful recharge result updates the balance and empties the first-charge list. A first-charge
 * promo adapter is inserted ahead of the products in the shared ConcatAdapter, or removed from it,
 * whenever FirstTopUpPromoManager's UI state changes showEntry. The companion start routes through
 * a configured profile-list link of type Recharge when one exists, and otherwise opens this
 * activity directly.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityRechargeBinding
import com.normevex.vocoo.ktx.applyNavigationBarPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.floatDpToPx
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setClickableTexts
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.wallet.adapter.FirstChargeAdapter
import com.normevex.vocoo.ui.wallet.adapter.ProductsAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.floaty.FloatyHelper
import common.utils.LogHelper
import kotlinx.coroutines.launch

class RechargeActivity : BaseActivity() {

    private val binding by lazy { ActivityRechargeBinding.inflate(layoutInflater) }

    override fun createBinding(): ViewBinding {
        return binding
    }

    private val productsAdapter: ProductsAdapter by lazy { ProductsAdapter() }
    private val rechargeViewModel: RechargeViewModel by lazy { RechargeViewModel.newInstance(this) }
    /**
     * Wraps productsAdapter as the main content. The helper's adapter, a ConcatAdapter, is what
     * the RecyclerView displays, so an adapter added before the main content renders above the
     * products.
     */
    private val concatAdapter: QuickAdapterHelper by lazy { QuickAdapterHelper.Builder(productsAdapter).build() }
    private val spanCount = 3

    // ========== Adapter分段管理 ==========
    private val firstChargeAdapter: FirstChargeAdapter by lazy { FirstChargeAdapter() }

    private val walletViewModel: WalletViewModel by viewModels { ViewModelFactory.getInstance(application) }


    /**
     * 显示金币钱包
     */
    private fun showCoinsWallet(walletData: ResponseWallet) {
        binding.coinsIcon.loadImage(walletData.icon)
        binding.coinsNumber.setText(walletData.display_balance, formatAmount(walletData.display_balance))
    }

    override fun initObservers() {
        // Requests wallet data. The results are consumed by the LiveData observers registered in
        // initAdapters.
        walletViewModel.getWallet(listOf(1))
        // ========== 01. 初始化：有首充商品时提交给FirstChargeAdapter ==========
        FirstTopUpPromoManager.getProduct()?.let {
            firstChargeAdapter.submitList(listOf(it))
        }
        // 监听首充入口状态变化，按需在ConcatAdapter中添加或移除FirstChargeAdapter
        lifecycleScope.launch {
            // Collecting inside lifecycleScope ties this flow to the activity's lifecycle.
            FirstTopUpPromoManager.getUiState().collect { uiState ->
                // 检查ConcatAdapter是否包含FirstChargeAdapter
                binding.recyclerView.adapter.let { adapter ->
                    val isContains = (adapter as? ConcatAdapter)?.adapters?.contains(firstChargeAdapter) == true
                    // The membership check makes repeated emissions harmless: a true never adds
                    // the adapter twice, and a false never removes an absent one. If the
                    // RecyclerView's adapter is not a ConcatAdapter, isContains is false.
                    when (val isVisible = uiState.showEntry) {
                        true -> {
                            if (!isContains) {
                                // Inserting ahead of the products shifts every product position.
                                // With one promo item, the product at position 0 moves to 1.
                                // Cached span indices and decoration offsets are therefore
                                // invalidated and a new layout is requested.
                                concatAdapter.addBeforeAdapter(firstChargeAdapter)
                                (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
                                binding.recyclerView.invalidateItemDecorations()
                                binding.recyclerView.requestLayout()
                            }
                        }
                        false -> {
                            if (isContains) {
                                // The reverse shift, so the same span cache, decoration and layout
                                // invalidation follows.
                                concatAdapter.removeAdapter(firstChargeAdapter)
                                (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
                                binding.recyclerView.invalidateItemDecorations()
                                binding.recyclerView.requestLayout()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.tips.applyNavigationBarPadding()
        setToolbarTitle(AppResources.StringIds.recharge_title.getFormattedString())
        binding.recyclerView.apply {
            // Binds the helper's ConcatAdapter rather than productsAdapter alone, so the
            // first-charge adapter can be inserted or removed later without rebinding.
            adapter = concatAdapter.adapter
            // With no item animator, adding or removing the first-charge section does not animate.
            itemAnimator = null
            layoutManager = GridLayoutManager(this@RechargeActivity, spanCount, RecyclerView.VERTICAL, false)
            addItemDecoration(GridSpacingItemDecoration(spanCount, 7f.floatDpToPx(), 12.intDpToPx(), false, true))
        }

        binding.tips.setClickableTexts(
            AppResources.StringIds.recharge_tips.getFormattedString(),
            listOf(AppResources.StringIds.contact_customer_service.getFormattedString()),
            AppResources.ColorIds.tips_text.getColor(),
            AppResources.ColorIds.tips_link.getColor()
        ) { _, _ ->
            AppColdBootConfigManager.getInstance().config?.let {
                // Runs only when the cold-boot config has been loaded; otherwise tapping the link
                // does nothing.
                ChattingActivity.openUserChatClearTop(this, it.customer_service_uid)
            }
        }
        // 调试浮窗操作
        FloatyHelper.addAction(this, "addFirstChargeAdapter") {
            // Registers a named floating action that repeats the collector's add-and-invalidate
            // sequence, without its membership check.
            concatAdapter.addBeforeAdapter(firstChargeAdapter)
            (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
            binding.recyclerView.invalidateItemDecorations()
            binding.recyclerView.requestLayout()
        }
        FloatyHelper.addAction(this, "removeFirstChargeAdapter") {
            // Repeats the collector's remove-and-invalidate sequence, also without a membership
            // check.
            concatAdapter.removeAdapter(firstChargeAdapter)
            (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
            binding.recyclerView.invalidateItemDecorations()
            binding.recyclerView.requestLayout()
            binding.recyclerView.post {
                val layoutManager = binding.recyclerView.layoutManager
                val view = layoutManager?.findViewByPosition(3)

                val translationY = view?.translationY
                val top = view?.top
                val bottom = view?.bottom

            }
        }
        FloatyHelper.addAction(this, "firstTopUpActivityEnd") {
            FirstTopUpPromoManager.endPromo("123213")
        }
    }

    override fun initAdapters() {
        // The gold-coin wallet drives the icon and balance in the header.
        walletViewModel.goldCoinWalletLiveData.observe(this) {
            showCoinsWallet(it)
        }
        walletViewModel.walletLiveData.observe(this) {
            handleNetStatus(it) {

            }
        }
        walletViewModel.productListLiveData.observe(this) {
            // Replaces the whole product grid with the latest list.
            productsAdapter.submitList(it)
        }
        rechargeViewModel.rechargeResultLiveData.observe(this) {
            handleNetStatus(it) { data ->
                LogHelper.verbose("tempLog", "RechargeActivity success")
                showToast(AppResources.StringIds.recharge_success.getFormattedString())
                binding.coinsNumber.setText(data.display_balance, formatAmount(data.display_balance))
                // Submitting null empties the first-charge list. The adapter itself stays in the
                // ConcatAdapter until showEntry becomes false.
                firstChargeAdapter.submitList(null)
            }
        }

    }

    override fun initExtras() {
        // ========== 02详情 点击处理 - ProductsAdapter ==========
        productsAdapter.addOnDebouncedChildClick(AppResources.ViewIds.btn_recharge) { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@addOnDebouncedChildClick
            // 埋点：充值按钮点击
            EventTracker.trackButtonClick(
                buttonId = "recharge_package",
                buttonName = "充值商品",
                "business_type" to "recharge",
                "package_id" to item.product_id,
                "amount" to item.price,
                "currency" to item.currency
            )
            isResumed = false
            // Buys the product identified by the tapped item's product_id. A null item from
            // getItem ends the handler earlier, so nothing is tracked or purchased.
            rechargeViewModel.googlePay(this, item.product_id)
        }


        // ========== 03 详情 FirstChargeAdapter 点击处理（打开首充弹窗）==========
        firstChargeAdapter.addOnDebouncedChildClick(AppResources.ViewIds.first_charge_entry) { _, _, _ ->
            FirstTopUpPromoManager.showFirstTopUpDialog(this)
        }
        // ========== 04 详情 FirstChargeAdapter 购买点击 ==========
        firstChargeAdapter.addOnDebouncedChildClick(AppResources.ViewIds.btn_recharge) { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@addOnDebouncedChildClick
            // Applies the same tracking and purchase as a product tap, but for the promo item
            // inside the first-charge section.
            EventTracker.trackButtonClick(
                buttonId = "recharge_package",
                buttonName = "充值商品",
                "business_type" to "recharge",
                "package_id" to item.product_id,
                "amount" to item.price,
                "currency" to item.currency
            )
            isResumed = false
            rechargeViewModel.googlePay(this, item.product_id)
        }
    }

    companion object {
        fun start(
            context: Context,
            sourcePage: String = "我的页",
            entrance: String = "我的页",
            roomId: String? = null
        ) {
            // listOfNotNull drops the room_id pair when roomId is null. For example,
            // start(context) sends only source_page and entrance, both at their defaults.
            EventTracker.trackPageView(
                pageId = "recharge_page",
                pageName = "钱包充值页",
                *listOfNotNull(
                    "source_page" to sourcePage,
                    "entrance" to entrance,
                    roomId?.let { "room_id" to it }
                ).toTypedArray()
            )

            val list = AppPreferences.getInstance().entrances?.profile_list
            // This local entrance shadows the parameter and from here on means the matched profile
            // entry. The type comparison ignores case, so "recharge" also matches.
            val entrance = list?.firstOrNull {
                it.type.equals("Recharge", true)
            }

            entrance?.let {
                // A matching entry is routed through SchemeRouter, with a null link passed as an
                // empty string.
                SchemeRouter.open(context, it.link ?: "")
            } ?: kotlin.run {
                // Reached when no profile entry has type Recharge, or when no profile list is
                // stored.
                startWithoutSource(context)
            }
        }
        /**
         * 直接打开充值页
         */
        fun startWithoutSource(context: Context) {
            // A plain explicit intent that carries no extras, so the page-view parameters from
            // start never reach the activity.
            val intent = Intent(context, RechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

}
