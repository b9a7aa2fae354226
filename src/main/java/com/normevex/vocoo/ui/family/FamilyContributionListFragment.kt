/*
 * Shows one family's contribution ranking for a single tab as a paged list with pull-to-refresh
 * and load-more. Refresh and load-more gestures, plus the automatic refresh in lazyLoad, go
 * through requestRanking to the view model. Results come back through its LiveData into
 * onStatusChanged and then showPage, which fills the adapter. cursorToken is shared across these
 * steps: an empty token marks the next response as a first page, and each response replaces the
 * token with its own cursor.
 */
package com.normevex.vocoo.ui.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.databinding.FragmentFamilyContributionListBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.family.adapter.FamilyContributionAdapter
import com.normevex.vocoo.viewmodel.family.FamilyContributionViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Family 页单个总榜 / 本周榜子 List。
 */
class FamilyContributionListFragment : BaseFragment() {

    private lateinit var binding: FragmentFamilyContributionListBinding

    private val viewModel: FamilyContributionViewModel by viewModels()
    /**
     * Stays 0 when the argument is missing, and requestRanking then sends no request.
     */
    private var familyId: Long = 0L
    private var tab: FamilyRankTab = FamilyRankTab.TOTAL
    /**
     * Empty means the next response replaces the list instead of being appended to it.
     */
    private var cursorToken: String = ""

    /**
     * The empty view starts disabled so it does not show while the first page is still loading;
     * showPage turns it on only when a first page comes back empty.
     */
    private val adapter: FamilyContributionAdapter by lazy {
        FamilyContributionAdapter().apply {
            emptyView = MessageEmptyView(requireContext()).apply {
                bind(
                    state = MessageConfig.Common(
                        customOffsetY = 24.dpToPxApp(),
                    )
                )
            }
            isEmptyViewEnable = false
        }
    }

    override fun setupOnCreate() {
        // If there are no arguments, both values fall back to 0.
        familyId = arguments?.getLong(ARG_FAMILY_ID_KEY, 0L) ?: 0L
        tab = FamilyRankTab.fromIndex(arguments?.getInt(ARG_TAB_KEY, 0) ?: 0)
    }

    override fun lazyLoad() {
        // 推迟到 layout pass 完成后再 autoRefresh
        binding.refreshLayout.post { autoRefreshAfterLayout() }
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        viewModel.contributionRankingLiveData.observe(viewLifecycleOwner) { status ->
            onStatusChanged(status)
        }
    }

    override fun initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestRanking(refresh = false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the cursor makes the coming response replace the whole list. Resetting
                // the no-more flag lets load-more work again after an earlier last page.
                cursorToken = ""
                binding.refreshLayout.setNoMoreData(false)
                requestRanking(refresh = false)
            }
        })
        adapter.setOnDebouncedItemClick { _, _, _ -> }
    }

    private fun requestRanking(refresh: Boolean) {
        // Without a valid family the spinners are stopped here, since no response will arrive to
        // stop them.
        if (familyId <= 0L) {
            finishRefreshing()
            return
        }
        // Hides any empty view left from an earlier empty result while a first page reloads.
        if (cursorToken.isEmpty()) {
            adapter.isEmptyViewEnable = false
        }
        viewModel.requestContributionRanking(
            familyId = familyId,
            isCurrent = tab.weekly,
            rankType = tab.rankOrder,
            cursor = cursorToken,
            showLoading = refresh,
        )
    }

    private fun onStatusChanged(status: NetStatus<PageResponse<ResponseFamilyRankItem>>) {
        // Errors stop the refresh and load-more indicators here; successful pages stop them in
        // showPage.
        if (status.status == NetStatus.Status.ERROR) finishRefreshing()
        handleNetStatus(status) { response ->
            showPage(response)
        }
    }

    private fun showPage(response: PageResponse<ResponseFamilyRankItem>) {
        finishRefreshing()
        // A null cursor or has_more that is not true marks the end, so a page without cursor data
        // disables load-more.
        binding.refreshLayout.setNoMoreData(response.cursor?.has_more != true)
        // This check uses the token from before this response. For example, a first page of 20
        // items with cursor "c1" replaces the list, and the next load sends "c1" and appends.
        if (cursorToken.isEmpty()) {
            adapter.submitList(response.list)
            adapter.isEmptyViewEnable = response.list.isEmpty()
        } else {
            adapter.addAll(response.list)
        }
        // A missing cursor resets the token to empty, so any later load would be treated as a
        // first page.
        cursorToken = response.cursor?.cursor ?: ""
    }

    private fun finishRefreshing() {
        // Can be called before createBinding has run, for example from requestRanking or on an
        // error.
        if (!::binding.isInitialized) return
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * 用 [post] 挂到 layout pass 之后再触发自动刷新 `h0`。
     */
    private fun autoRefreshAfterLayout() {
        binding.refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        if (::binding.isInitialized) {
            // Detaches the listeners so the layout no longer calls back into this fragment once
            // its view is gone.
            binding.refreshLayout.setOnRefreshListener(null)
            binding.refreshLayout.setOnLoadMoreListener(null)
        }
        super.onDestroyView()
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentFamilyContributionListBinding.inflate(layoutInflater, container, false)
        return binding
    }

    companion object {
        private const val ARG_FAMILY_ID_KEY = "arg_family_id"
        private const val ARG_TAB_KEY = "arg_tab"

        fun newInstance(familyId: Long, tab: FamilyRankTab): FamilyContributionListFragment =
            FamilyContributionListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_FAMILY_ID_KEY, familyId)
                    // The tab is stored as an index, and setupOnCreate maps it back with
                    // fromIndex.
                    putInt(ARG_TAB_KEY, FamilyRankTab.indexOf(tab))
                }
            }
    }
}
