/*
 * Shows a paged list of invisible-inspection records under three date filters: all, today and
 * seven days. Filter taps and the refresh layout's pull and load-more gestures all go through
 * loadRecords. loadRecords passes the selected filter and the shared cursor to the view model.
 * Results come back through recordsLiveData and are either submitted as a fresh list or appended
 * to the current one. The adapter's state view starts as a loading layout and is switched to an
 * empty-message view once a response arrives.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityInvisibleInspectionRecordsBinding
import com.normevex.vocoo.ktx.getColor as getResColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.invisibleinspection.adapter.InvisibleInspectionRecordsAdapter
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class InvisibleInspectionRecordsActivity : BaseActivity() {
    companion object {
        /**
         * Filter codes are passed as they stand to getRecords and compared in updateFilterTabs.
         */
        private const val FILTER_ALL = 0
        private const val FILTER_TODAY = 1
        private const val FILTER_SEVEN_DAYS = 2

        fun start(context: Context) {
            val intent = Intent(context, InvisibleInspectionRecordsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityInvisibleInspectionRecordsBinding
    private val viewModel: InvisibleInspectionViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }
    private lateinit var recordsAdapter: InvisibleInspectionRecordsAdapter
    private lateinit var loadingView: View
    private lateinit var emptyView: MessageEmptyView
    /**
     * Starts on FILTER_TODAY, which matches the updateFilterTabs(FILTER_TODAY) call in
     * initListeners, so the highlighted tab and the first query agree.
     */
    private var selectedFilter = FILTER_TODAY

    override fun createBinding(): ViewBinding {
        binding = ActivityInvisibleInspectionRecordsBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // loadRecords(reset = true) uses recordsAdapter and loadingView, so initListeners must
        // already have created them when this runs.
        loadRecords(reset = true)
    }

    override fun initListeners() {
        // Pads the title bar by the status-bar height so it sits below the status bar, and returns
        // the insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(0, statusBarInsets.top, 0, 0)
            insets
        }

        setToolbarTitle(getFormattedString(AppResources.StringRes.invisibleInspectionRecords))

        recordsAdapter = InvisibleInspectionRecordsAdapter()
        binding.recordList.layoutManager = LinearLayoutManager(this)
        binding.recordList.adapter = recordsAdapter

        val layoutInflater = LayoutInflater.from(this)
        // Inflated against recordList with attachToRoot false, so it gets that parent's layout
        // params without being added to it; the adapter hosts it as its state view.
        loadingView = layoutInflater.inflate(AppResources.LayoutIds.loadingLayout, binding.recordList, false)
        emptyView = MessageEmptyView(this).apply {
            bind(MessageConfig.Custom(customMessage = ResourceHelper.getStr(AppResources.StringRes.noRecords)))
        }

        recordsAdapter.stateView = loadingView
        recordsAdapter.isStateViewEnable = true
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        updateFilterTabs(FILTER_TODAY)
    }

    override fun initAdapters() {
        viewModel.recordsLiveData.observe(this) { status ->
            handleNetPageStatus(
                status,
                binding.refreshLayout,
                { page -> recordsAdapter.submitList(page.list) },
                { page -> recordsAdapter.addAll(page.list) }
            )
            // Set after every response, so from then on the adapter's state view is the no-records
            // message rather than the spinner, until a reset restores loadingView.
            recordsAdapter.stateView = emptyView
        }
    }

    override fun initExtras() {
        binding.filterAllContainer.setDebouncedClickListener {
            selectFilter(FILTER_ALL)
        }
        binding.filterTodayContainer.setDebouncedClickListener {
            selectFilter(FILTER_TODAY)
        }
        binding.filterSevenDaysContainer.setDebouncedClickListener {
            selectFilter(FILTER_SEVEN_DAYS)
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull to refresh: restart from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only the cursor is cleared, not the list, so the old rows stay visible until the
                // first page replaces them.
                cursor = ""
                loadRecords(reset = false)
            }

            // Load the next page
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadRecords(reset = false)
            }
        })
    }

    /**
     * With reset true, the cursor is cleared, the spinner is restored and the list is emptied
     * before the request. With reset false, the current cursor is sent, so the next page is
     * fetched.
     */
    private fun loadRecords(reset: Boolean) {
        if (reset) {
            cursor = ""
            recordsAdapter.stateView = loadingView
            recordsAdapter.isStateViewEnable = true
            recordsAdapter.submitList(null)
        }
        // showLoading is false because progress is already shown by the adapter's state view or
        // the refresh layout.
        viewModel.getRecords(selectedFilter, cursor, showLoading = false)
    }

    private fun selectFilter(filter: Int) {
        // Tapping the tab that is already active does nothing, so it causes no reload.
        if (filter == selectedFilter) return
        selectedFilter = filter
        updateFilterTabs(filter)
        cursor = ""
        // Clears a previous no-more-data state, so load-more works again for the new filter.
        binding.refreshLayout.setNoMoreData(false)
        loadRecords(reset = true)
    }

    private fun updateFilterTabs(filter: Int) {
        // Exactly one of the three tabs gets the selected colour and a visible indicator. For
        // example, selecting FILTER_SEVEN_DAYS (2) shows only filterSevenDaysIndicator.
        val selectedColor = getResColor(AppResources.ColorRes.tabSelected)
        val unselectedColor = getResColor(AppResources.ColorRes.tabUnselected)

        binding.filterAll.setTextColor(if (filter == FILTER_ALL) selectedColor else unselectedColor)
        binding.filterToday.setTextColor(if (filter == FILTER_TODAY) selectedColor else unselectedColor)
        binding.filterSevenDays.setTextColor(
            if (filter == FILTER_SEVEN_DAYS) {
                selectedColor
            } else {
                unselectedColor
            }
        )

        binding.filterAllIndicator.isVisible = filter == FILTER_ALL
        binding.filterTodayIndicator.isVisible = filter == FILTER_TODAY
        binding.filterSevenDaysIndicator.isVisible = filter == FILTER_SEVEN_DAYS
    }
}
