/*
 * Shows the user's gold-coin balance above a three-column grid of recharge products, with an
 * optional first-charge promo entry placed before the products. The wallet, balance and product
 * LiveData from the shared WalletViewModel fill the header and the product adapter. Tapping a
 * product or the promo button logs a tracking event and starts a Google Pay purchase through
 * RechargeViewModel. A successful recharge result rewrites the balance text.
 * FirstTopUpPromoManager supplies the promo product and a UI-state flow that adds or removes the
 * promo adapter while the fragment runs.
 */
package com.normevex.vocoo.ui.wallet.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentCoinsBinding
import com.normevex.vocoo.ktx.floatDpToPx
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.models.remote.response.wallet.BalanceResponse
import com.normevex.vocoo.models.remote.response.wallet.Product
import com.normevex.vocoo.models.remote.response.wallet.RechargeResponse
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.wallet.adapter.FirstChargeAdapter
import com.normevex.vocoo.ui.wallet.adapter.ProductsAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CoinsFragment : BaseFragment() {

    /**
     * Shared by the GridLayoutManager and the spacing decoration, so changing it in one place
     * keeps column count and spacing in step.
     */
    private val spanCount = 3

    /**
     * Scoped to the activity, so this fragment sees the same wallet, balance and product data as
     * other fragments of that activity.
     */
    private val walletViewModel: WalletViewModel by activityViewModels { createViewModelFactory() }
    /**
     * Lazy, so requireActivity() only runs on first use, after the fragment is attached.
     */
    private val rechargeViewModel: RechargeViewModel by lazy { createRechargeViewModel() }

    private val productsAdapter: ProductsAdapter by lazy { createProductsAdapter() }
    /**
     * Building this helper also creates productsAdapter and firstChargeAdapter. Its combined
     * adapter is what the RecyclerView shows and what lazyLoad inspects as a ConcatAdapter.
     */
    private val concatAdapter: QuickAdapterHelper by lazy { createConcatAdapter() }

    private val firstChargeAdapter: FirstChargeAdapter by lazy { createFirstChargeAdapter() }

    /**
     * Assigned only in createBinding. Every init step and lazyLoad reads it, so they must run
     * after the view is created.
     */
    private lateinit var binding: FragmentCoinsBinding
    /**
     * Cached so that later balance updates can be matched to this wallet's account type.
     */
    private var wallet: ResponseWallet? = null

    private fun createFirstChargeAdapter(): FirstChargeAdapter {
        return FirstChargeAdapter()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    private fun createRechargeViewModel(): RechargeViewModel {
        return RechargeViewModel.newInstance(requireActivity())
    }

    private fun createProductsAdapter(): ProductsAdapter {
        return ProductsAdapter()
    }

    private fun createConcatAdapter(): QuickAdapterHelper {
        return QuickAdapterHelper.Builder(productsAdapter).build().also {
            // The promo adapter is attached from the start. lazyLoad later removes it or adds it
            // back according to the promo UI state.
            it.addBeforeAdapter(firstChargeAdapter)
        }
    }

    private fun updateGoldCoinWallet(w: ResponseWallet) {
        wallet = w
        binding.coinsIcon.loadImage(w.icon)
        binding.coinsNumber.text = context?.formatAmount(w.display_balance)
    }

    /**
     * Only the balance whose account_type equals the cached wallet's is shown. If the wallet has
     * not arrived yet, the whole list is ignored. Example: the wallet type is A and the balances
     * are [A: 120, B: 5], so the text becomes the formatted 120. If several entries match, the
     * last one wins.
     */
    private fun updateBalances(balances: List<BalanceResponse>) {
        for (balance in balances) {
            if (wallet != null && balance.account_type == wallet!!.account_type) {
                binding.coinsNumber.text = context?.formatAmount(balance.display_balance)
            }
        }
    }

    private fun submitProducts(list: List<Product>?) {
        productsAdapter.submitList(list)
    }

    override fun initArgs() {
        // Fixed grid setup. It runs once, so the decoration is not added twice.
        binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                7f.floatDpToPx(),
                12.intDpToPx(),
                false,
                true
            )
        )
    }

    override fun initData() {
        // These observers use the fragment itself as lifecycle owner. Wallet data must reach
        // updateGoldCoinWallet before updateBalances can match anything.
        walletViewModel.goldCoinWalletLiveData.observe(this) {
            updateGoldCoinWallet(it)
        }

        rechargeViewModel.rechargeResultLiveData.observe(this) { status ->
            onRechargeResult(status)
        }

        walletViewModel.balanceLiveData.observe(this) { list ->
            updateBalances(list)
        }
        walletViewModel.productListLiveData.observe(this) { list ->
            submitProducts(list)
        }

        // Attaches the helper's combined adapter, so promo rows come before the product rows.
        binding.recyclerView.adapter = concatAdapter.adapter

        productsAdapter.addOnDebouncedChildClick(AppResources.ViewIds.btn_recharge) { adapter, view, position ->
            val product = adapter.getItem(position)
            product?.let {
                // 埋点：用户点击充值商品按钮
                EventTracker.trackButtonClick(
                    buttonId = "recharge_package",
                    buttonName = "充值商品",
                    "business_type" to "recharge",
                    "package_id" to it.product_id,
                    "amount" to it.price,
                    "currency" to it.currency
                )

                // Cleared just before the purchase flow leaves this screen.
                isResumed2 = false
                rechargeViewModel.googlePay(requireActivity(), it.product_id)
            }
        }
    }

    private fun onRechargeResult(status: NetStatus<RechargeResponse>) {
        // Only the success branch is given here. Other statuses go to handleNetStatus alone.
        handleNetStatus(status, onSuccess = { data ->
            onRechargeSuccess(data)
        })
    }

    private fun onRechargeSuccess(data: RechargeResponse) {
        LogHelper.verbose("tempLog", "CoinsFragment success")
        ToastUtils.showToastMessage(AppResources.StringIds.wq.getFormattedString())
        // The balance comes straight from the recharge response, not from a fresh wallet fetch.
        binding.coinsNumber.text = context?.formatAmount(data.display_balance)
    }

    override fun initListeners() {
        // Two click targets in the promo row: the entry area opens the first top-up dialog, and
        // its recharge button buys the promo product.
        firstChargeAdapter.addOnDebouncedChildClick(AppResources.ViewIds.first_charge_entry) { adapter, view, position ->
            onHistoryItemClick(adapter, view, position)
        }

        firstChargeAdapter.addOnDebouncedChildClick(AppResources.ViewIds.btn_recharge) { adapter, view, position ->
            onFirstChargeItemClick(adapter, view, position)
        }
    }


    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        FirstTopUpPromoManager.showFirstTopUpDialog(requireActivity())
    }
    private fun onFirstChargeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast is needed because the adapter arrives with a wildcard type. A missing item
        // makes the click do nothing.
        val product = adapter.getItem(position) as Product?
        product?.let { p ->
            // 埋点：用户点击首充商品按钮
            EventTracker.trackButtonClick(
                buttonId = "recharge_package",
                buttonName = "充值商品",
                "business_type" to "recharge",
                "package_id" to p.product_id,
                "amount" to p.price,
                "currency" to p.currency
            )

            isResumed2 = false
            rechargeViewModel.googlePay(requireActivity(), p.product_id)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        binding = FragmentCoinsBinding.inflate(inflater, container, false)
        return binding
    }


    override fun lazyLoad() {
        // Seeds the promo row with the single promo product, if one is available.
        FirstTopUpPromoManager.getProduct()?.let {
            firstChargeAdapter.submitList(listOf(it))
        }
        // Collection is tied to the fragment's lifecycleScope and keeps applying every new UI
        // state while that scope is active.
        lifecycleScope.launch {
            FirstTopUpPromoManager.getUiState().collect(object : FlowCollector<FirstTopUpPromoManager.FirstTopUpUiState> {
                // Shows or hides the first-charge entry in the list
                override suspend fun emit(value: FirstTopUpPromoManager.FirstTopUpUiState) {
                    // If the RecyclerView adapter is not a ConcatAdapter, exists is false. In that
                    // case a hide does nothing and a show adds the promo adapter.
                    val currentAdapters = (binding.recyclerView.adapter as? ConcatAdapter)?.adapters
                    val exists = currentAdapters?.contains(firstChargeAdapter) == true
                    if (value.showEntry) {
                        if (!exists) {
                            // Adding the promo adapter shifts every product position by the promo
                            // item count, for example from 0 to 1 with one promo row. The cached
                            // span indices and item offsets, computed per position, are therefore
                            // stale.
                            concatAdapter.addBeforeAdapter(firstChargeAdapter)
                            (binding.recyclerView.layoutManager as? GridLayoutManager)
                                ?.spanSizeLookup?.invalidateSpanIndexCache()
                            // Recomputes the spacing offsets for the shifted positions before the
                            // relayout.
                            binding.recyclerView.invalidateItemDecorations()
                            binding.recyclerView.requestLayout()
                        }
                    } else {
                        if (exists) {
                            // Removal shifts the products back toward position 0, so the same
                            // cache, decoration and layout refresh follows.
                            concatAdapter.removeAdapter(firstChargeAdapter)
                            (binding.recyclerView.layoutManager as? GridLayoutManager)
                                ?.spanSizeLookup?.invalidateSpanIndexCache()
                            binding.recyclerView.invalidateItemDecorations()
                            binding.recyclerView.requestLayout()
                        }
                    }
                }
            })
        }
    }

}
