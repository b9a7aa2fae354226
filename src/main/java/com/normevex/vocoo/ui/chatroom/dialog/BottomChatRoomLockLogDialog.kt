/*
 * Shows a bottom sheet listing a chat room's lock history, which it loads page by page through an
 * activity-scoped ChatRoomLockLogViewModel. initViews builds the list and the load-more listener.
 * initData then observes the view model's LiveData, shows any cached list at once and requests a
 * page. Each SUCCESS status goes to handleListPage with one callback that replaces the list and
 * one that appends to it. Both callbacks store the resulting list back in the view model's cache
 * and switch between the list and the empty layout. Tapping an entry's operator avatar or name
 * opens that operator's home page.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.widget.divider.LinearDividerItemDecoration
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomLockLogBinding
import com.normevex.vocoo.ktx.applyRootInsets
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.response.RoomLockHistory
import com.normevex.vocoo.models.remote.response.RoomLockHistoryListData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomLockLogListAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomLockLogViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class BottomChatRoomLockLogDialog : BaseBottomDialogFragment() {

    companion object {
        fun create(): BottomChatRoomLockLogDialog {
            return BottomChatRoomLockLogDialog()
        }
    }

    private lateinit var binding: DialogBottomChatroomLockLogBinding
    /**
     * The view model is scoped to the host activity, so its LiveData and cached list outlive this
     * dialog and are reused when the dialog is created again in the same activity.
     */
    private val viewModel: ChatRoomLockLogViewModel by activityViewModels {
        ViewModelFactory.getInstance(activity?.application)
    }
    /**
     * This is set only in initViews, yet initData and the status handlers read it, so initViews
     * must run before them.
     */
    private lateinit var listAdapter: ChatRoomLockLogListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomLockLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    /**
     * For example, a display 2000 px tall gives a sheet 1600 px tall.
     */
    override fun getSheetHeight(): Int {
        return (resources.displayMetrics.heightPixels * 0.8f).toInt()
    }

    override fun initData() {
        // The observer is registered before the request below is made, so that request's result
        // reaches handleHistoryStatus.
        viewModel.roomLockHistoryListLiveData.observe(this) { status ->
            handleHistoryStatus(status!!)
        }
        // Filling the adapter from the cache before the request shows the pages loaded earlier at
        // once, instead of the empty layout.
        val cachedList = viewModel.roomLockHistoryCachedList
        if (cachedList.isNotEmpty()) {
            listAdapter.submitList(cachedList)
            updateEmptyState(false)
        }
        loadHistory()
    }

    private fun handleHistoryStatus(status: NetStatus<*>) {
        when (status.status) {
            // The response's cursor is passed along with two callbacks, one that replaces the
            // whole list and one that appends to it.
            NetStatus.Status.SUCCESS -> {
                val data = status.data as RoomLockHistoryListData?
                handleListPage(
                    data?.history_list,
                    data?.cursor,
                    binding.refreshLayout,
                    { submitHistoryList(it) },
                    { appendHistoryList(it) }
                )
            }

            // Both the refresh and load-more indicators are stopped because the failed request may
            // have come from either one. A null message becomes an empty toast text.
            NetStatus.Status.ERROR -> {
                val message = status.message ?: ""
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                showToast(message)
            }

            else -> {}
        }
    }

    private fun submitHistoryList(list: List<RoomLockHistory>?) {
        val items = list.orEmpty()
        // The cache and empty state are set in the callback given to submitList, after the adapter
        // has taken the new list. An empty page shows the empty layout.
        listAdapter.submitList(items) {
            cacheSubmittedList(items)
        }
    }

    private fun cacheSubmittedList(items: List<RoomLockHistory>) {
        viewModel.roomLockHistoryCachedList = items
        updateEmptyState(items.isEmpty())
    }

    private fun appendHistoryList(list: List<RoomLockHistory>?) {
        // After appending, the cache takes the adapter's full item list, so it holds every page
        // loaded so far rather than only the last one.
        listAdapter.addAll(list.orEmpty()) {
            cacheCurrentList()
        }
    }

    private fun cacheCurrentList() {
        viewModel.roomLockHistoryCachedList = listAdapter.items
        updateEmptyState(listAdapter.items.isEmpty())
    }

    override fun initViews() {
        binding.dialogRoot.applyRootInsets(0)
        binding.refreshLayout.setEnableRefresh(false)
        // Load-more reuses the stored cursor, while refresh clears the cursor before requesting.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadHistory()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts again from the first page
                setCursor("")
                loadHistory()
            }
        })

        val itemDecoration = LinearDividerItemDecoration(
            context,
            LinearLayout.VERTICAL,
            dpToPxApp(8),
            getColor(AppResources.ColorRes.dividerColor)
        )

        binding.lockLogRecyclerView.addItemDecoration(itemDecoration)
        binding.lockLogRecyclerView.layoutManager = LinearLayoutManager(context)

        listAdapter = ChatRoomLockLogListAdapter()
        // Avatar and name taps both look up the operator of the item at that position. Debouncing
        // keeps fast repeated taps from opening the page several times.
        listAdapter.addOnDebouncedChildClick(AppResources.ViewIds.operatorAvatar, block = { adapter, view, position ->
            onItemClick(adapter, view, position)
        })
        listAdapter.addOnDebouncedChildClick(AppResources.ViewIds.operatorName, block = { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        })
        binding.lockLogRecyclerView.adapter = listAdapter
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Nothing opens when the item, its operator info or its user base info is null.
        val history = adapter.getItem(position) as RoomLockHistory?
        history?.operator_info?.user_base_info?.let {
            UserHomePageActivity.startFromUser(requireActivity(), it)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val history = adapter.getItem(position) as RoomLockHistory?
        history?.operator_info?.user_base_info?.let {
            UserHomePageActivity.startFromUser(requireActivity(), it)
        }
    }

    private fun loadHistory() {
        // A null cursor is sent as an empty string.
        viewModel.getRoomLockHistoryList(getCursor() ?: "", false)
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // The empty layout and the list are always shown one at a time, never together.
        binding.emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.lockLogRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

}
