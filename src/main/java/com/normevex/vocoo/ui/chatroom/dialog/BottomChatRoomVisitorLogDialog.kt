/*
 * Shows a bottom sheet listing a chat room's visitors, with a visitor count in the subtitle, and
 * opens a visitor's home page when a row is tapped. initViews builds the list, adapter and state
 * views, and initData first shows the cached rows and count, then requests a page. Results reach
 * handleListStatus through LiveData and are handed to the paging helper, which either replaces or
 * appends rows. Each change is written back to the activity-scoped view model as the cached list.
 * Tapping the refresh container clears everything and reloads.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomVisitorRecordBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.RoomVisitorInfo
import com.normevex.vocoo.models.remote.response.RoomVisitorListData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomVisitorListAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomVisitorLogViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BottomChatRoomVisitorLogDialog : BaseBottomDialogFragment() {

    companion object {
        fun newInstance(): BottomChatRoomVisitorLogDialog {
            return BottomChatRoomVisitorLogDialog()
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomVisitorRecordBinding
    /**
     * The adapter and both state views are only assigned in initViews, and initData and
     * loadVisitors use them, so both must run after initViews.
     */
    private lateinit var listAdapter: ChatRoomVisitorListAdapter
    private lateinit var loadingView: View
    private lateinit var emptyView: MessageEmptyView

    /**
     * Scoped to the host activity, so the cached rows and the last result outlive this dialog and
     * are shown again at once when it is reopened.
     */
    private val viewModel: ChatRoomVisitorLogViewModel by activityViewModels(
        factoryProducer = { createViewModelFactory() }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomChatroomRoomVisitorRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Takes 80% of the screen height in pixels, truncated toward zero; for example, 2400 px gives
     * 1920.
     */
    override fun getSheetHeight(): Int {
        val height = resources.displayMetrics.heightPixels
        return (height * 0.8f).toInt()
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun initData() {
        viewModel.roomVisitorListResultLiveData.observe(this) {
            handleListStatus(it)
        }
        val cachedVisitorList = viewModel.roomVisitorCachedList
        val cachedListData = viewModel.roomVisitorListResultLiveData.value
        // Only an earlier successful result carries a count worth showing; in any other case the
        // subtitle waits for the next response.
        if (cachedListData != null && cachedListData.status == NetStatus.Status.SUCCESS) {
            val data = cachedListData.data
            binding.subTitleText.text = String.format(getFormattedString(AppResources.StringIds.roomVisitorCount), data?.count ?: 0)
        }
        // Shows the cached rows first, then requests with the current cursor; the observer above
        // replaces or extends them once the answer arrives.
        listAdapter.submitList(cachedVisitorList)
        viewModel.getRoomVisitorList(getCursor().orEmpty(), false)

    }

    /**
     * With refresh true, clears the cursor and the rows and shows the loading view until a result
     * comes. Otherwise it keeps the rows and sets the empty view as the state view. Either way the
     * request uses the cursor as it stands after that.
     */
    private fun loadVisitors(refresh: Boolean) {
        if (refresh) {
            setCursor("")
            listAdapter.stateView = loadingView
            listAdapter.isStateViewEnable = true
            listAdapter.submitList(null)
        } else {
            listAdapter.stateView = emptyView
            listAdapter.isStateViewEnable = true
        }
        viewModel.getRoomVisitorList(getCursor().orEmpty(), false)
    }


    private fun handleListStatus(status: NetStatus<RoomVisitorListData>) {
        // Re-enables the refresh control that its click handler disabled, so another reload can
        // only start after this answer has arrived, whatever its status.
        binding.refreshContainer.isEnabled = true
        handleNetStatus(status) {
            handleListData(it)
        }
        // Replaces the loading view so that a result with no rows shows the empty message.
        listAdapter.stateView = emptyView
    }

    private fun handleListData(data: RoomVisitorListData) {
        binding.subTitleText.text = String.format(getFormattedString(AppResources.StringIds.roomVisitorCount), data.count ?: 0)
        // Gives the page, the returned cursor and both callbacks to the shared paging helper,
        // which decides whether the page replaces the rows or is appended to them.
        handleListPage(
            data.data_list,
            data.cursor,
            binding.refreshLayout,
            {
                submitAdapterList(it)
            },
            {
                appendVisitorList(it)
            }
        )
    }

    private fun submitAdapterList(list: List<RoomVisitorInfo>?) {
        // The cache is written in the block passed with the submit, keeping the view model in line
        // with what the adapter shows; a null list is cached as empty.
        listAdapter.submitList(list) {
            cacheVisitorList(list)
        }
    }

    private fun cacheVisitorList(list: List<RoomVisitorInfo>?) {
        viewModel.roomVisitorCachedList = list ?: emptyList()
    }

    private fun appendVisitorList(list: List<RoomVisitorInfo>?) {
        // After appending, caches the adapter's whole item list, not just the new page, so
        // reopening the dialog restores every loaded page.
        listAdapter.addAll(list ?: emptyList()) {
            cacheAdapterList()
        }
    }

    private fun cacheAdapterList() {
        viewModel.roomVisitorCachedList = listAdapter.items
    }


    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)

        binding.visitorList.let {
            val divider = LinearDividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                dpToPxApp(1),
                getColor(AppResources.ColorRes.listDivider)
            )
            it.addItemDecoration(divider)
            it.layoutManager = LinearLayoutManager(context)
        }

        binding.refreshLayout.apply {
            // Pull-to-refresh is turned off here; a full reload goes through the refresh
            // container's click instead.
            setEnableRefresh(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Clears the cursor before loading, so the request starts over without
                    // removing the rows already shown.
                    setCursor("")
                    loadVisitors(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadVisitors(false)
                }
            })
        }

        listAdapter = ChatRoomVisitorListAdapter()
        val inflater = LayoutInflater.from(requireContext())
        loadingView = inflater.inflate(
            AppResources.LayoutIds.listLoading,
            binding.visitorList,
            false
        )
        emptyView = MessageEmptyView(requireContext()).apply {
            bind(MessageConfig.Custom(ResourceHelper.getString(AppResources.StringIds.roomVisitorEmpty)))

        }
        with(listAdapter) {
            // The loading view is shown until the first result swaps in the empty view.
            stateView = loadingView
            isStateViewEnable = true

            // Opens the visitor's home page when the item carries basic user info
            setOnDebouncedItemClick { adapter, _, position ->
                val userInfo = (adapter.getItem(position) as? RoomVisitorInfo)?.user_info ?: return@setOnDebouncedItemClick
                val userBaseInfo = userInfo.user_base_info ?: return@setOnDebouncedItemClick
                UserHomePageActivity.startFromUser(requireActivity(), userBaseInfo)
            }

        }
        binding.visitorList.adapter = listAdapter

    }

    override fun initListeners() {
        binding.refreshContainer.setDebouncedClickListener {
            // Stays disabled until handleListStatus runs, which blocks repeated reloads while one
            // is in flight.
            binding.refreshContainer.isEnabled = false
            loadVisitors(true)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // The activity may be null at this point, in which case null is passed on to the factory.
        return ViewModelFactory.getInstance(activity?.application)
    }
}
