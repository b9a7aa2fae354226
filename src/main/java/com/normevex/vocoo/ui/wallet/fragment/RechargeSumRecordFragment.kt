/*
 * Shows a recharge total and a paged list of recharge bills. Refresh and load-more gestures both
 * call loadRecords, which asks WalletViewModel for a page using the shared cursor. Results come
 * back through two LiveData observers: one sets the summary text, and the other passes the network
 * status to handleNetPageStatus, which either replaces or appends adapter items. The binding is
 * lateinit, so createBinding must run before any other method touches it.
 */
package com.normevex.vocoo.ui.wallet.fragment

import com.normevex.vocoo.models.remote.response.wallet.BillResponse
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRechargeSumRecordBinding
import com.normevex.vocoo.ktx.getString as ktxGetString
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.wallet.adapter.AccountBillAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout

class RechargeSumRecordFragment : BaseFragment() {

    private lateinit var binding: FragmentRechargeSumRecordBinding

    /**
     * Scoped to this fragment and built by the application-wide factory.
     */
    private val viewModel: WalletViewModel by viewModels { createViewModelFactory() }

    /**
     * Lazy, so the adapter is built on first use in initArgs rather than at construction.
     */
    private val adapter: AccountBillAdapter by lazy { createAdapter() }

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        ViewModelFactory.getInstance(requireActivity().application)

    private fun createAdapter() = AccountBillAdapter(1)

    private fun onRefresh(it: RefreshLayout) {
        loadRecords(true)
    }

    private fun onLoadMore(it: RefreshLayout) {
        loadRecords(false)
    }

    private fun showRechargeSum(text: String) {
        binding.summaryAmount.text = text
    }

    /**
     * Refresh results go to setRecordPage and load-more results go to addRecordPage. The refresh
     * layout is handed over so the status handler can work with it.
     */
    private fun handleRecordStatus(status: NetStatus<PageResponse<BillResponse>>) {
        handleNetPageStatus(
            status,
            binding.smartRefreshLayout,
            onRefresh = { setRecordPage(it) },
            onLoad = { addRecordPage(it) }
        )
    }

    private fun setRecordPage(it: PageResponse<BillResponse>) {
        // The state view is switched on only once a page has arrived.
        adapter.isStateViewEnable = true
        // Replaces the whole list, dropping any earlier pages.
        adapter.submitList(it.list)
    }

    private fun addRecordPage(it: PageResponse<BillResponse>) {
        adapter.isStateViewEnable = true
        // Appends the new page after the items already shown.
        adapter.addAll(it.list)
    }

    private fun loadRecords(isReset: Boolean) {
        // A reset clears the cursor and re-enables load-more so paging starts over. A load-more
        // keeps the current cursor.
        if (isReset) {
            cursor = ""
            binding.smartRefreshLayout.setNoMoreData(false)
        }
        viewModel.getRechargeSumRecord(DEFAULT_PAGE, cursor)
    }

    override fun lazyLoad() {
        // Plays only the refresh animation. The request itself is made by the next line.
        binding.smartRefreshLayout.autoRefreshAnimationOnly()
        loadRecords(true)
    }

    override fun initArgs() {

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.stateView =
            MessageEmptyView(requireContext()).apply { bind(MessageConfig.Common(customLayoutHeight = -2)) }

        binding.summaryLabel.text = ktxGetString(AppResources.StringIds.Vq)

        binding.smartRefreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
    }

    override fun initData() {

        viewModel.rechargeSumAmountLiveData.observe(this) {
            showRechargeSum(it)
        }

        viewModel.rechargeSumRecordLiveData.observe(this) {
            handleRecordStatus(it)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        binding = FragmentRechargeSumRecordBinding.inflate(inflater, container, false)
        return binding
    }

    companion object {

        /**
         * Passed unchanged on every request, so paging advances through the cursor, not through
         * this value.
         */
        private const val DEFAULT_PAGE = 0

        fun newInstance(): RechargeSumRecordFragment {
            return RechargeSumRecordFragment()
        }
    }
}
