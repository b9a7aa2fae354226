/*
 * Shows one month's recharge records in a list, with a summary label and total amount above it.
 * Data comes from a WalletViewModel scoped to this fragment. Three paths call loadRecords: the
 * first lazyLoad, which also starts the refresh animation, and each pull-to-refresh. Results
 * arrive through two LiveData observers that fill the adapter and amount text. The binding is
 * assigned only in createBinding, so initArgs, initData and lazyLoad need it to have run first.
 */
package com.normevex.vocoo.ui.wallet.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRechargeSumRecordBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.wallet.adapter.RechargeSumMonthGroupAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.http.models.NetStatus
import kotlin.LazyThreadSafetyMode

class RechargeSumMonthRecordFragment : BaseFragment() {

    private lateinit var binding: FragmentRechargeSumRecordBinding

    private val adapterDelegate = lazy { createAdapter() }
    private val adapter by adapterDelegate

    /**
     * The owner is this fragment, so the view model lives in this fragment's own store rather than
     * the activity's.
     */
    private val viewModelOwner = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * The factory runs only on first viewModel access, because requireActivity throws before the
     * fragment is attached.
     */
    private val viewModelFactoryProvider: () -> ViewModelProvider.Factory = {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val viewModelDelegate = createViewModelLazy(
        WalletViewModel::class,
        { viewModelOwner.value.viewModelStore },
        { viewModelOwner.value.defaultViewModelCreationExtras },
        viewModelFactoryProvider
    )
    private val viewModel by viewModelDelegate

    companion object {
        fun createFragment() = RechargeSumMonthRecordFragment()

        private fun createAdapter() = RechargeSumMonthGroupAdapter()
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        adapter.stateView =
            MessageEmptyView(requireContext()).apply {
                bind(
                    MessageConfig.AccountBill(
                        customLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }

        binding.summaryLabel.text = getFormattedString(
            AppResources.StringIds.rechargeSumMonthLabel
        )

        // Loading more is disabled, so a refresh is the only way to reload the list.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener {
            loadRecords()
        }
    }

    override fun initData() {
        viewModel.rechargeSumMonthAmountLiveData.observe(this) { amountText ->
            showAmount(amountText)
        }
        // Only SUCCESS and ERROR are handled, and both stop the refresh indicator started by
        // lazyLoad or a pull.
        viewModel.rechargeSumMonthRecordLiveData.observe(this) { net ->
            when (net.status) {
                NetStatus.Status.SUCCESS -> {
                    binding.smartRefreshLayout.finishRefresh()
                    // The state view is enabled only after a successful result, so the empty
                    // message cannot show before the first load. A null data list is submitted as
                    // an empty list.
                    adapter.isStateViewEnable = true
                    adapter.submitList(net.data ?: emptyList())
                }

                NetStatus.Status.ERROR -> {
                    binding.smartRefreshLayout.finishRefresh()
                    showToast(net.message)
                }

                else -> Unit
            }
        }
    }

    override fun lazyLoad() {
        // The animation is shown here and the request is sent separately. A SUCCESS or ERROR
        // result in initData ends the animation.
        binding.smartRefreshLayout.autoRefreshAnimationOnly()
        loadRecords()
    }

    private fun showAmount(amountText: String) {
        binding.summaryAmount.text = amountText
    }

    private fun loadRecords() {
        viewModel.getRechargeSumMonthRecord()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        // The root is not attached here; attaching it to the parent is left to the caller.
        binding = FragmentRechargeSumRecordBinding.inflate(inflater, parent, false)
        return binding
    }

}
