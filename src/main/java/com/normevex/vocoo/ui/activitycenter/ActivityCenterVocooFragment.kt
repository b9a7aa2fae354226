/*
 * Shows a pull-to-refresh list of banner entries loaded through ActivityCenterViewModel, switching
 * its state view between a loading view, an empty view with an action button, and the list itself.
 * createBinding must run before initArgs, which wires the list and refresh layout through
 * binding4; initData observes the view model's LiveData, and lazyLoad asks for the first load.
 * Every NetStatus emission passes through onStatusChanged, which ends any refresh, picks the state
 * view and hands successful data to onDataLoaded. The list's bottom padding is rebuilt whenever
 * onIndexChanged reports a new inset.
 */
package com.normevex.vocoo.ui.activitycenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentActivityCenterVocooBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.ActionEmptyState
import com.normevex.vocoo.ui.common.ActionEmptyView
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.activitycenter.ActivityCenterViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ActivityCenterVocooFragment : BaseFragment(), IndexListener {

    companion object {
        private const val LIST_TAG = "activity_center_vocoo_list"

        fun newFragment() = ActivityCenterVocooFragment()
    }

    private lateinit var binding4: FragmentActivityCenterVocooBinding

    private lateinit var adapter: ActivityCenterVocooAdapter

    private var bottomInset: Int = 0
    /**
     * The value -1 means the padding has not been captured yet. The first updateRecyclerPadding
     * call stores the layout's bottom padding here, so later insets are added to that original
     * value instead of piling onto each other.
     */
    private var defaultPaddingBottom: Int = -1

    private val viewModel: ActivityCenterViewModel by viewModels { provideViewModelFactory() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding4 = FragmentActivityCenterVocooBinding.inflate(inflater, container, false)
        return binding4
    }

    override fun initArgs() {
        adapter = ActivityCenterVocooAdapter(LIST_TAG)

        binding4.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding4.recyclerView.adapter = adapter
        binding4.recyclerView.itemAnimator = null
        binding4.recyclerView.setHasFixedSize(true)

        binding4.smartRefreshLayout.setEnableLoadMore(false)
        binding4.smartRefreshLayout.setOnRefreshListener { layout ->
            onRefresh(layout)
        }

        // Show the loading view before the first load.
        adapter.stateView = createLoadingView()
        adapter.isStateViewEnable = true

        // An inset stored by onIndexChanged before the binding existed is applied here.
        updateRecyclerPadding()
    }

    override fun initData() {
        viewModel.vocooActivityLiveData.observe(viewLifecycleOwner) { status ->
            onStatusChanged(status)
        }
    }

    override fun lazyLoad() {
        viewModel.getVocooActivityList(true)
    }

    override fun onIndexChanged(index: Int) {
        // Negative values are clamped, so -5 adds no extra padding.
        bottomInset = index.coerceAtLeast(0)
        updateRecyclerPadding()
    }

    private fun provideViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    private fun createLoadingView(): View {
        return LayoutInflater.from(requireContext()).inflate(
            R.layout.common_loading_view,
            binding4.recyclerView,
            false
        )
    }

    private fun createEmptyView(): ActionEmptyView {
        return ActionEmptyView(requireContext()).apply {
            bind(
                ActionEmptyState(
                    title = getFormattedString(R.string.empty_host_title),
                    subtitle = getFormattedString(R.string.empty_host_content),
                    actionText = getFormattedString(R.string.empty_host_btn)
                )
            )
            // The click does something only when the parent is an ActivityFragment. Otherwise the
            // safe cast gives null and the click is ignored.
            setOnActionClick {
                (parentFragment as? ActivityFragment)?.showRoomTab()
            }
        }
    }

    private fun onStatusChanged(status: NetStatus<List<BannerData>>) {
        // Success and error both stop the refresh indicator, so a failed pull does not leave it
        // spinning.
        if (status.status != NetStatus.Status.LOADING) {
            binding4.smartRefreshLayout.finishRefresh()
        }

        if (status.status == NetStatus.Status.LOADING) {
            // The loading view replaces the state view only while the list is empty, so a reload
            // keeps existing items on screen.
            if (adapter.itemCount == 0) {
                adapter.stateView = createLoadingView()
                adapter.isStateViewEnable = true
            }
        }

        handleNetStatus<List<BannerData>>(status) {
            onDataLoaded(it)
        }

        // An error with items already shown keeps them. Only an empty list falls back to the empty
        // view with its action.
        if (status.status == NetStatus.Status.ERROR) {
            if (adapter.itemCount == 0) {
                adapter.stateView = createEmptyView()
                adapter.isStateViewEnable = true
            }
        }
    }

    private fun onDataLoaded(data: List<BannerData>) {
        // The state view is switched from the loading view to the empty view before the list is
        // submitted, so an empty result never leaves the loading view in place.
        adapter.stateView = createEmptyView()
        adapter.isStateViewEnable = true
        adapter.submitList(data)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Passes false, unlike the true that lazyLoad passes for the first load.
        viewModel.getVocooActivityList(showLoading = false)
    }

    // Keeps the list's original bottom padding and adds the current bottom inset on top of it.
    private fun updateRecyclerPadding() {
        // onIndexChanged can arrive before createBinding. In that case the inset is only stored,
        // and initArgs applies it later.
        if (!this::binding4.isInitialized) return
        val recycler = binding4.recyclerView
        if (defaultPaddingBottom < 0) {
            defaultPaddingBottom = recycler.paddingBottom
        }
        // With clipping off, items scroll through the padded area instead of being cut off above
        // it. For example, an original padding of 16 with an inset of 48 gives 64, and a later
        // inset of 0 gives 16 again.
        recycler.clipToPadding = false
        recycler.setPadding(
            recycler.paddingLeft,
            recycler.paddingTop,
            recycler.paddingRight,
            defaultPaddingBottom + bottomInset
        )
    }
}
