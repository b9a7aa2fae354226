/*
 * Shows one paged list of chat rooms, either recent or followed, inside a pull-to-refresh layout,
 * and opens a room when a row is tapped. Pulls, resumes and external requests go through
 * reloadRooms or loadRooms into requestRoomPage, which asks the activity-scoped HomeViewModel for
 * a page keyed by the cursor field. The LiveData observed for this fragment's room type feeds
 * handleStatus, which clears the in-flight flags and passes successful pages to
 * updateRoomListData. An empty cursor means a first-page refresh that replaces the list, and any
 * other cursor means a load-more that appends.
 */
package com.normevex.vocoo.ui.chatroom

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import base.widget.divider.LinearDividerItemDecoration
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VFragmentRoomListBinding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomListAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.home.RoomListPageResult
import common.http.models.NetStatus
import common.utils.LogHelper
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatRoomListFragment : BaseFragment(), IndexListener {


    companion object {
        /**
         * 房间类型枚举：最近
         */
        const val ROOM_TYPE_RECENT = 1

        /**
         * 房间类型枚举：关注
         */
        const val ROOM_TYPE_FOLLOW = 2
        /**
         * Bundle key under which newInstance stores the room type and onCreate reads it back.
         */
        private const val TYPE_KEY = "type"

        /**
         * 创建 ChatRoomListFragment 实例
         *
         * @param type 房间类型，参考 ROOM_TYPE_RECENT 或 ROOM_TYPE_FOLLOW
         * @return ChatRoomListFragment 实例
         */
        fun newInstance(type: Int): ChatRoomListFragment {
            val fragment = ChatRoomListFragment()
            val args = Bundle()
            args.putInt(TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in createBinding; callers that can run before or after the view exists check
     * isInitialized first.
     */
    lateinit var binding: VFragmentRoomListBinding
    /**
     * Shared with the activity, so sibling fragments use the same instance and are told apart only
     * by which LiveData each observes.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var chatRoomAdapter: ChatRoomListAdapter
    /**
     * Set by requestRefresh and cleared only when runPendingRefresh actually reloads, so a request
     * made while hidden waits until onResume.
     */
    private var pendingRefresh = false
    /**
     * Refresh and load-more each have their own flag, so a load-more can be sent while a refresh
     * is still pending.
     */
    private var refreshInFlight = false
    private var loadMoreInFlight = false
    /**
     * Extra bottom space from onIndexChanged, added on top of basePaddingBottom.
     */
    private var bottomInset = 0

    private val TAG = "ChatRoomListFragment"
    private var roomType = ROOM_TYPE_RECENT
    /**
     * -1 means the layout's own bottom padding has not been captured yet.
     */
    private var basePaddingBottom = -1

    private fun loadRooms(forceRefresh: Boolean) {
        // 使用当前 cursor 请求房间数据
        requestRoomPage(cursor.orEmpty(), forceRefresh)
    }

    /**
     * Returns quietly before the view and adapter exist, so onResume and LiveData callbacks can
     * call it at any time.
     */
    private fun reloadRooms(updateLoading: Boolean, forceRefresh: Boolean = false) {
        if (!this::binding.isInitialized || !this::chatRoomAdapter.isInitialized) {
            return
        }

        // 在刷新前清空cursor，确保从头开始加载
        cursor = ""

        // 在加载新数据前重置刷新和加载更多状态
        binding.refreshLayout.finishLoadMore()
        // Clears the no-more-data footer left by an earlier last page, so load-more works again
        // after the reload.
        binding.refreshLayout.setNoMoreData(false)

        // 列表滚动到顶部
        scrollToTop()

        if (updateLoading) {
            // Plays only the refresh animation, so the refresh listener does not fire and request
            // a second time.
            binding.refreshLayout.autoRefreshAnimationOnly()
        }
        // 发起房间数据请求
        loadRooms(forceRefresh)
    }

    private fun refreshIfVisible(updateLoading: Boolean) {
        if (!isAdded || isHidden || !isVisible) {
            return
        }
        reloadRooms(updateLoading)
    }

    /**
     * 统一发起房间请求，并跳过重复的刷新或加载更多请求。
     */
    private fun requestRoomPage(currentCursor: String, forceRefresh: Boolean) {
        // An empty cursor marks a refresh. Example: cursor "" with refreshInFlight true is
        // dropped, while cursor "abc" is checked only against loadMoreInFlight.
        if (TextUtils.isEmpty(currentCursor)) {
            if (refreshInFlight) {
                LogHelper.verbose(TAG, "skip duplicate refresh request type=$roomType")
                return
            }
            refreshInFlight = true
        } else {
            if (loadMoreInFlight) {
                LogHelper.verbose(TAG, "skip duplicate load more request type=$roomType,cursor=$currentCursor")
                return
            }
            loadMoreInFlight = true
        }
        when (roomType) {
            ROOM_TYPE_RECENT -> homeViewModel.recentRoomList(currentCursor, forceRefresh)
            ROOM_TYPE_FOLLOW -> homeViewModel.followRoomList(currentCursor, forceRefresh)
        }
    }

    /**
     * Non-null results are first matched to a flag by their requestCursor. Loading statuses leave
     * both flags as they are, and an error clears both because it does not say which request
     * failed.
     */
    private fun handleStatus(result: NetStatus<RoomListPageResult>?) {
        // 处理房间 RoomListPageResult 数据
        if (result == null) return

        when (result.status) {
            NetStatus.Status.SUCCESS -> {
                if (TextUtils.isEmpty(result.data?.requestCursor)) {
                    refreshInFlight = false
                } else {
                    loadMoreInFlight = false
                }
            }
            NetStatus.Status.ERROR -> {
                refreshInFlight = false
                loadMoreInFlight = false
            }
            else -> Unit
        }

        // 处理加载状态
        if (result.status == NetStatus.Status.ERROR) {
            // Errors arrive through LiveData and can outlive the view, so the spinner and footer
            // are stopped only while a binding exists.
            if (this::binding.isInitialized) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }

        handleNetStatus(result) { roomListResult ->
            // 更新房间列表数据
            updateRoomListData(roomListResult)
        }
    }

    private fun updateRoomListData(roomListResult: RoomListPageResult) {
        if (!this::binding.isInitialized || !this::chatRoomAdapter.isInitialized) {
            return
        }

        // A null room array is treated as an empty page, so the refresh and load-more indicators
        // are still stopped.
        val rooms = roomListResult.response.rooms ?: emptyList()
        val requestCursor = roomListResult.requestCursor
        val responseCursor = roomListResult.response.cursor
        LogHelper.verbose(
            TAG,
            "updateRoomListData type=$roomType,requestCursor=$requestCursor,cursor$responseCursor,size=${rooms.size}"
        )

        // 请求成功后重置刷新和加载更多状态
        chatRoomAdapter.isStateViewEnable = true
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        val roomList = mutableListOf<ResponseRoomData>()
        // Rows without room_property are dropped here, so the click handler's null check only
        // guards against other data.
        roomList.addAll(rooms.filter { it.room_property != null })

        var haveMore = false
        if (TextUtils.isEmpty(roomListResult.requestCursor)) {
            // 刷新操作，替换数据
            haveMore = responseCursor?.isHas_more ?: false
            // Both branches come down to setNoMoreData(!haveMore); a missing cursor object counts
            // as having no more pages.
            if (!haveMore) {
                binding.refreshLayout.setNoMoreData(!haveMore)
            } else {
                binding.refreshLayout.setNoMoreData(false)
            }
            chatRoomAdapter.submitList(roomList)
            scrollToTop()
        } else {
            // A refresh resets the cursor to "" while a load-more can still be in flight. Example:
            // a load-more sent with "abc" that returns after the reset has requestCursor "abc" and
            // current cursor "", so it is dropped and never mixed into the new first page.
            if (cursor != roomListResult.requestCursor) {
                LogHelper.verbose(
                    TAG,
                    "ignore stale load more response type=$roomType,requestCursor=${roomListResult.requestCursor},currentCursor=$cursor"
                )
                return
            }
            haveMore = responseCursor?.isHas_more ?: false
            binding.refreshLayout.setNoMoreData(!haveMore)
            // 加载更多，去掉已在列表中的房间后添加到列表末尾
            chatRoomAdapter.addAll(filterDuplicateRooms(roomList))
        }
        // Stores the next-page cursor. A response without one leaves the cursor empty, so the next
        // loadRooms goes through the refresh path.
        cursor = responseCursor?.cursor ?: ""
    }

    private fun updatePaddingBottom() {
        if (!this::binding.isInitialized) {
            return
        }
        // Captures the layout padding once, so repeated inset changes do not add up. Example: base
        // 16 with inset 56 gives 72, and a later inset of 0 gives 16 again.
        if (basePaddingBottom < 0) {
            basePaddingBottom = binding.roomList.paddingBottom
        }
        // Padding is applied with clipToPadding off, so rows scroll into the padded area rather
        // than being cut off above it.
        binding.roomList.clipToPadding = false
        binding.roomList.setPadding(
            binding.roomList.paddingLeft,
            binding.roomList.paddingTop,
            binding.roomList.paddingRight,
            basePaddingBottom + bottomInset
        )
    }

    /**
     * Room ids of 0 or less are never treated as duplicates. Because the set grows as rows pass,
     * repeats inside the incoming page are dropped too. Example: existing {5,7} with incoming
     * [7,9,9,0] gives [9,0].
     */
    private fun filterDuplicateRooms(rooms: List<ResponseRoomData>): List<ResponseRoomData> {
        val existingRoomIds = chatRoomAdapter.items
            .mapNotNull { it.room_property?.rid?.takeIf { roomId -> roomId > 0 } }
            .toHashSet()
        return rooms.filterTo(mutableListOf()) { roomData ->
            val roomId = roomData.room_property?.rid ?: 0L
            roomId <= 0 || existingRoomIds.add(roomId)
        }
    }

    private fun runPendingRefresh() {
        // If the fragment is not visible, pendingRefresh stays true and onResume runs it later.
        if (!pendingRefresh || !isAdded || view == null || isHidden || !isVisible) {
            return
        }
        pendingRefresh = false
        reloadRooms(true)
    }

    private fun scheduleRefreshIfReady() {
        if (!pendingRefresh || !this::binding.isInitialized || !this::chatRoomAdapter.isInitialized) {
            return
        }
        // Posting delays the reload to a later turn of the view's message queue instead of running
        // it inside the caller.
        binding.refreshLayout.post { runPendingRefresh() }
    }

    override fun initArgs() {
        // 设置列表底部内边距
        if (basePaddingBottom < 0) {
            basePaddingBottom = binding.roomList.paddingBottom
        }
        updatePaddingBottom()

        // 设置分割线
        binding.roomList.addItemDecoration(
            LinearDividerItemDecoration(
                context, LinearLayoutManager.VERTICAL, AutoSizeUtils.dp2px(context, 8f),
                resources.getColor(AppResources.ColorRes.i6)
            )
        ) // 垂直分割线

        binding.roomList.layoutManager = LinearLayoutManager(context)
        // 设置 adapter
        chatRoomAdapter = ChatRoomListAdapter().apply {
            // The empty-state view is set up here, but the adapter only turns it on once a
            // successful page is applied in updateRoomListData.
            val emptyView2 = MessageEmptyView(requireContext())
            val commonMessage = MessageConfig.Common(customOffsetY = 24.dpToPx(requireContext()))
            emptyView2.bind(commonMessage)
            stateView = emptyView2

            // 设置点击事件
            setOnDebouncedItemClick { adapter, _, position ->
                val room = adapter.getItem(position) as ResponseRoomData?
                
                // 检查房间数据是否有效
                if (room?.room_property == null) {
                    LogHelper.info(TAG, "room_property is null at position=$position, skip click")
                    return@setOnDebouncedItemClick
                }
                
                // Rows with room_property but a rid of 0 are ignored, and so are rows with no
                // room_property.
                val roomId = room.room_property?.rid ?: 0L
                
                // 检查房间ID是否有效
                if (roomId == 0L) {
                    LogHelper.info(TAG, "roomId is 0 at position=$position, skip click")
                    return@setOnDebouncedItemClick
                }
                
                // 调用 RoomManager 的 enterRoom 方法进入房间
                RoomManager.getInstance().joinRoom(
                    requireActivity(), "ChatRoomListFragment", roomId
                )
            }
        }
        binding.roomList.adapter = chatRoomAdapter
    }

    override fun initParams() {
        // 初始化 ViewModel
        homeViewModel = ViewModelProvider(
            requireActivity(), ViewModelFactory.getInstance(
                requireActivity().application
            )
        )[HomeViewModel::class.java]
    }

    override fun initData() {
        // 监听数据变化
        when (roomType) {
            ROOM_TYPE_RECENT -> {
                // Observed with the fragment as lifecycle owner, so callbacks stop when it is
                // destroyed.
                homeViewModel.responseRecentRoomListLiveData.observe(this, ::handleStatus)
                // 监听房间创建成功更新
                homeViewModel.roomCreateSuccessUpdateLiveData.observe(this) {
                    // 房间创建成功，重置cursor并刷新列表
                    reloadRooms(false, forceRefresh = true)
                }
            }
            ROOM_TYPE_FOLLOW -> {
                homeViewModel.responseFollowRoomListLiveData.observe(this, ::handleStatus)
            }
        }
    }

    override fun initListeners() {
        // 设置下拉刷新监听
        binding.refreshLayout.setOnRefreshListener {
            reloadRooms(false)
        }
        // 设置上拉加载更多监听
        binding.refreshLayout.setOnLoadMoreListener {
            // Sends the current cursor, so with a non-empty cursor this asks for the next page.
            requestFirstPage()
        }
    }

    private fun requestFirstPage() {
        loadRooms(false)
    }


    override fun onIndexChanged(index: Int) {
        // Negative values are clamped to 0 so they cannot shrink the padding below the layout's
        // own value.
        bottomInset = index.coerceAtLeast(0)
        updatePaddingBottom()
    }

    override fun lazyLoad() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取参数
        arguments?.let {
            // Missing or absent arguments leave the room type as ROOM_TYPE_RECENT.
            roomType = it.getInt(TYPE_KEY, ROOM_TYPE_RECENT)
        }
    }

    override fun onDestroyView() {
        if (!this::binding.isInitialized) {
            super.onDestroyView()
            return
        }

        // 清除监听器
        binding.refreshLayout.setOnRefreshListener(null)
        binding.refreshLayout.setOnLoadMoreListener(null)
        super.onDestroyView()
    }

    /**
     * 检查并更新房间列表，当 Fragment 重新回到前台时调用
     */
    override fun onResume() {
        super.onResume()
        // Fragment 重新回到前台时，检查列表状态
        if (pendingRefresh) {
            scheduleRefreshIfReady()
        } else {
            refreshIfVisible(true)
        }
    }

    fun maybeRefresh(isBottomNav: Boolean, isCurrentTab: Boolean = false) {
        // Only a bottom-navigation tap on the tab that is already selected triggers a refresh.
        if (isBottomNav && isCurrentTab) {
            requestRefresh()
            return
        }
    }

    /**
     * Safe to call before the view exists; scheduleRefreshIfReady returns and the flag is handled
     * on the next onResume.
     */
    fun requestRefresh() {
        pendingRefresh = true
        scheduleRefreshIfReady()
    }

    /**
     * 清空房间列表并重新请求
     */
    fun clearList() {
        if (!this::binding.isInitialized) {
            return
        }

        // The cursor is cleared so requestFirstPage goes through the refresh path and the next
        // response replaces the list.
        if (this::chatRoomAdapter.isInitialized) {
            // 清空adapter中的所有数据，设置一个空列表
            chatRoomAdapter.submitList(emptyList())
            cursor = ""
            requestFirstPage()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VFragmentRoomListBinding.inflate(inflater, container, false)
        return binding
    }

    fun scrollToTop() {
        if (!this::binding.isInitialized) {
            return
        }

        // The scroll is posted so it runs after the current layout work rather than right away.
        binding.roomList.post {
            binding.roomList.scrollToPosition(0)  // 将列表滚到顶部
        }
    }
}
