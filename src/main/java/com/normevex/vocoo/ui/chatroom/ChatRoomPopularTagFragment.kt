/*
 * Shows one tag's chat rooms as a two-column paged grid inside a parent grid fragment, loading
 * pages through HomeViewModel and reporting progress back to that parent. Requests start in
 * requestRoomList, which treats an empty cursor as a refresh and any other cursor as a next page,
 * and records the cursor in requestCursor. Each result returns through the view model's LiveData
 * to handleRoomListStatus, which clears the matching busy flag and hands the data to
 * applyRoomList. The refreshing, loadingMore and pendingRefresh flags allow at most one refresh
 * and one page request at a time, and scheduleRefresh replays a refresh that was asked for too
 * early or while busy. A ConcatAdapter stacks the room adapter, a one-row loading footer and a
 * one-row bottom spacer, and the span lookup and spacing decoration give those trailing rows the
 * full width.
 */
package com.normevex.vocoo.ui.chatroom

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.databinding.VFragmentRoomPopularTagBinding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseRoomList
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomPopularAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import common.http.models.NetStatus
import common.utils.LogHelper

class ChatRoomPopularTagFragment : BaseFragment(), IndexListener {
    companion object {
        private const val ARG_TAG_ID = "tag_id"
        private const val DEFAULT_TAG_ID = 0
        private const val PRELOAD_THRESHOLD = 4
        private const val FOOTER_HEIGHT_DP = 44

        /**
         * The tag id goes into the arguments bundle, so onCreate reads it back even when the
         * system recreates the fragment.
         */
        fun newInstance(tagId: Int): ChatRoomPopularTagFragment {
            return ChatRoomPopularTagFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TAG_ID, tagId)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = VFragmentRoomPopularTagBinding.inflate(inflater, container, false)
        return binding
    }

    override fun lazyLoad() {
    }

    override fun initArgs() {
        // The resting bottom padding is captured only once, because -1 marks it as not yet read.
        // Later calls reset the padding to this value rather than adding to it.
        if (originalPaddingBottom < 0) {
            originalPaddingBottom = binding.recyclerView.paddingBottom
        }
        applyBottomPadding()
        // The same spanCount is shared by the decoration and the span lookup, so offsets and spans
        // agree about the columns.
        val spanCount = 2
        val horizontalSpacing = dpToPx(11, requireContext())
        val verticalSpacing = dpToPx(8, requireContext())
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(spanCount, horizontalSpacing, verticalSpacing, ::isFullSpanAdapterPosition)
        )
        val layoutManager = QuickGridLayoutManager(requireContext(), spanCount, GridLayoutManager.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Footer, spacer and empty-list rows take both spans, and every room cell
                    // takes one.
                    return if (isFullSpanAdapterPosition(position)) spanCount else 1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        val emptyView = MessageEmptyView(requireContext())
        emptyView.bind(
            MessageConfig.Common(
                customLayoutHeight = intDpToPx(60)
            )
        )
        emptyStateView = emptyView
        // With no item animator, appended pages and footer height changes lay out at once, without
        // animated shifts.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = null
        // A click with a room behind it records an event and joins that room by its rid. A missing
        // item is ignored.
        popularAdapter.setOnDebouncedItemClick { adapter, _, position ->
            val data = adapter.getItem(position) as ResponseRoomData?
            if (data != null) {
                EventTracker.trackButtonClick("btn_enter_room","\u70b9\u51fb\u9996\u9875\u623f\u95f4\u5217\u8868\u8fdb\u884c\u623f\u95f4")
                RoomManager.getInstance().joinRoom(requireActivity(), "ChatRoomGridFragment",data.room_property.rid)
            }
        }
        binding.recyclerView.addOnScrollListener(loadMoreScrollListener)
        // Rooms come first in the concatenated list, so a room's position here equals its index in
        // popularAdapter. isFullSpanAdapterPosition and maybeLoadMore depend on this.
        binding.recyclerView.adapter = ConcatAdapter(
            popularAdapter,
            footerAdapter,
            bottomSpacerAdapter
        )
    }

    override fun initParams() {
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        // The view model is scoped to this fragment, so each tag page has its own room-list
        // LiveData.
        homeViewModel = ViewModelProvider(this, factory).get(
            HomeViewModel::class.java
        )
    }

    override fun initData() {
        // The observer is tied to this fragment's lifecycle, and every status, including loading,
        // goes to handleRoomListStatus.
        homeViewModel.responseRoomListLiveData.observe(this) {
            handleRoomListStatus(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to tag 0, which is also the only tag for which reportStatus
        // reports anything.
        tagId = arguments?.getInt(ARG_TAG_ID, DEFAULT_TAG_ID) ?: DEFAULT_TAG_ID
    }

    override fun onDestroyView() {
        if (::binding.isInitialized) {
            // The adapters are fields that outlive the view, so they are detached from the old
            // RecyclerView before it is dropped.
            binding.recyclerView.removeOnScrollListener(loadMoreScrollListener)
            binding.recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A queued refresh takes precedence. Otherwise a visible page that has never loaded starts
        // its first load here.
        if (pendingRefresh) {
            scheduleRefresh()
            return
        }
        if (!loaded && !isHidden && isVisible) {
            refreshIfNeeded()
        }
    }

    override fun onIndexChanged(index: Int) {
        // Negative insets are clamped to 0. The inset becomes the spacer height, not padding.
        bottomInset = index.coerceAtLeast(0)
        applyBottomPadding()
    }

    private fun refreshIfNeeded() {
        // An already loaded page makes no request and only tells the parent its current hasMore.
        if (loaded) {
            notifyParentLoaded()
            return
        }
        pendingRefresh = true
        scheduleRefresh()
    }

    fun refreshFirstPage() {
        // Before the view exists the refresh is only queued, and onResume or a later
        // scheduleRefresh runs it.
        if (!::binding.isInitialized) {
            pendingRefresh = true
            return
        }
        // Clearing cursor before the request also makes any page response still in flight fail the
        // cursor check in applyRoomList, so it is dropped.
        cursor = ""
        requestRoomList(cursor.orEmpty())
    }

    fun loadNextPage() {
        // Paging before the first page has loaded turns into a refresh.
        if (!loaded) {
            refreshFirstPage()
            return
        }
        if (!hasMore) {
            // With nothing more to fetch, the footer collapses to zero height.
            footerAdapter.setLoading(false)
            return
        }
        requestRoomList(cursor.orEmpty())
    }

    fun onParentVisible(visible: Boolean, refreshFirst: Boolean = false) {
        if (!visible) {
            return
        }
        if (refreshFirst) {
            refreshFirstPage()
        } else {
            refreshIfNeeded()
        }
    }

    private fun scheduleRefresh() {
        if (!pendingRefresh || !::binding.isInitialized) {
            return
        }
        // Posting defers the refresh until after the current layout pass. The conditions are
        // checked again then, because the page may have been hidden or detached in the meantime.
        binding.recyclerView.post {
            if (!pendingRefresh || !isAdded || view == null || isHidden || !isVisible) {
                return@post
            }
            // The flag is cleared first because refreshFirstPage can set it again if a page load
            // is still running.
            pendingRefresh = false
            refreshFirstPage()
        }
    }

    private fun requestRoomList(cursor: String) {
        if (TextUtils.isEmpty(cursor)) {
            // A second refresh while one is running is dropped, and the parent is still told, so
            // it does not wait on this call.
            if (refreshing) {
                notifyParentEmpty()
                return
            }
            // A refresh asked for while a page is loading waits until that page has arrived.
            if (loadingMore) {
                // Example: a page for cursor "abc" is loading when a refresh comes in. cursor
                // becomes "" and pendingRefresh is set. The "abc" response then fails the cursor
                // check and is dropped, and handleRoomListStatus sees pendingRefresh and schedules
                // the refresh.
                pendingRefresh = true
                notifyParentEmpty()
                return
            }
            refreshing = true
            footerAdapter.setLoading(false)
        } else {
            if (loadingMore) {
                notifyParentEmpty()
                return
            }
            loadingMore = true
            footerAdapter.setLoading(true)
        }
        // handleRoomListStatus and applyRoomList read this to tell a refresh result from a page
        // result.
        requestCursor = cursor
        homeViewModel.roomList(0, cursor, false, tagId)
    }

    private fun applyRoomList(response: ResponseRoomList) {
        if (!::binding.isInitialized) {
            return
        }
        // A null room list counts as empty, and rooms without room_property are filtered out
        // below.
        val rooms = response.rooms ?: emptyList()
        val nextCursor = response.cursor
        val roomCount = rooms.size
        LogHelper.verbose(
            logTag,
            "updateRoomListData tagId=$tagId,requestCursor=$requestCursor,cursor$nextCursor,size=$roomCount"
        )
        val validRooms = ArrayList<ResponseRoomData>()
        for (room in rooms) {
            if (room.room_property != null) {
                validRooms.add(room)
            }
        }
        // A null cursor object means no further pages, and an empty cursor string is used in its
        // place.
        val nextHasMore = nextCursor != null && nextCursor.isHas_more
        val nextCursorData = nextCursor?.getCursor() ?: ""
        popularAdapter.isStateViewEnable = true
        if (TextUtils.isEmpty(requestCursor)) {
            // A refresh replaces the whole list and scrolls to the top.
            popularAdapter.stateView = emptyStateView
            popularAdapter.submitList(validRooms)
            scrollToTop()
            loaded = true
            hasMore = nextHasMore
            cursor = nextCursorData
            updateFooterState()
            onListUpdated(hasMore)
        } else {
            // A page answering an older cursor is dropped.
            if (cursor != requestCursor) {
                LogHelper.verbose(
                    logTag,
                    "ignore stale load more response tagId=$tagId,requestCursor=$requestCursor,currentCursor=$cursor"
                )
                footerAdapter.setLoading(false)
                notifyParentEmpty()
                return
            }
            // The footer and parent updates wait until addAll has applied the new items, so they
            // see the longer list.
            val pagedCallback = Runnable {
                footerAdapter.setLoading(false)
                updateFooterState()
                onListUpdated(hasMore)
            }
            val filteredRooms = dedupeRooms(validRooms)
            loaded = true
            hasMore = nextHasMore
            cursor = nextCursorData
            popularAdapter.addAll(filteredRooms, pagedCallback)
        }
    }

    // Drops rooms whose rid is already listed or repeated within the page.
    private fun dedupeRooms(rooms: List<ResponseRoomData>): List<ResponseRoomData> {
        // Example: the list holds rids 5 and 7, and the page brings 7, 9, 9, 0. The result keeps
        // one 9 and the 0. Rooms with a rid of 0 or less are never filtered.
        val existingRids = ArrayList<Long>()
        for (item in popularAdapter.items) {
            val rid = item.room_property?.rid
            if (rid != null && rid > 0) {
                existingRids.add(rid)
            }
        }
        val existingSet = existingRids.toHashSet()
        val filtered = ArrayList<ResponseRoomData>()
        for (room in rooms) {
            val rid = room.room_property?.rid ?: 0L
            // HashSet.add returns false for a rid already present. Each new rid is added as it is
            // kept, which also drops repeats within the same page.
            if (rid > 0 && !existingSet.add(rid)) {
                continue
            }
            filtered.add(room)
        }
        return filtered
    }

    private fun notifyParentLoaded() {
        (parentFragment as? ChatRoomGridFragment)?.onPopularTagChanged(this, hasMore)
    }

    private fun notifyParentEmpty() {
        (parentFragment as? ChatRoomGridFragment)?.onPopularTagLoaded(this)
    }

    private fun updateFooterState() {
        // Until the state view exists, which initArgs sets up, the spacer stays at zero height.
        if (!::emptyStateView.isInitialized) {
            bottomSpacerAdapter.setSpacerHeight(0)
            return
        }
        // The bottom inset is added only under real rooms, so an empty list shows no extra gap.
        bottomSpacerAdapter.setSpacerHeight(if (popularAdapter.items.isEmpty()) 0 else bottomInset)
    }

    private fun applyBottomPadding() {
        if (!::binding.isInitialized) {
            return
        }
        if (originalPaddingBottom < 0) {
            originalPaddingBottom = binding.recyclerView.paddingBottom
        }
        // Turning off clipToPadding lets rows scroll through the bottom padding area.
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            originalPaddingBottom
        )
        updateFooterState()
    }

    private fun scrollToTop() {
        if (!::binding.isInitialized) {
            return
        }
        binding.recyclerView.post {
            binding.recyclerView.scrollToPosition(
                0
            )
        }
    }

    private fun handleRoomListStatus(status: NetStatus<ResponseRoomList>?) {
        if (status == null) {
            return
        }
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                // requestCursor tells which request answered, so only that request's busy flag is
                // cleared.
                if (TextUtils.isEmpty(requestCursor)) {
                    refreshing = false
                } else {
                    loadingMore = false
                }
            }

            NetStatus.Status.ERROR -> {
                val isRefresh = TextUtils.isEmpty(requestCursor)
                refreshing = false
                loadingMore = false
                footerAdapter.setLoading(false)
                // Only a failed first-page load is reported to the activity. Page errors only tell
                // the parent.
                if (isRefresh) {
                    reportStatus("room_list_error")
                }
                notifyParentEmpty()
            }

            else -> {
            }
        }
        // The block passed to handleNetStatus hands the response to applyRoomList.
        handleNetStatus(status) {
            applyRoomList(it)
        }
        // A refresh queued while a request was running is started once both flags are clear.
        if (pendingRefresh && !refreshing && !loadingMore) {
            scheduleRefresh()
        }
    }

    private fun reportStatus(status: String) {
        // Reports at most once per fragment instance, and only for tag 0.
        if (statusReported) {
            return
        }
        if (tagId != 0) {
            return
        }
        statusReported = true
        (activity as? MainActivity)?.onHomeContentSettled(status)
    }

    private fun isFullSpanAdapterPosition(adapterPosition: Int): Boolean {
        // Positions past the room adapter's count are the footer and spacer. With no rooms,
        // position 0 also spans both columns.
        return adapterPosition >= popularAdapter.itemCount || popularAdapter.items.isEmpty() && adapterPosition == 0
    }

    private fun onListUpdated(hasMore: Boolean) {
        if (!::binding.isInitialized) {
            (parentFragment as? ChatRoomGridFragment)?.onPopularTagChanged(this, hasMore)
            if (TextUtils.isEmpty(requestCursor)) {
                reportStatus("room_list_success")
            }
            return
        }
        binding.recyclerView.post {
            if (!::binding.isInitialized || view == null) {
                return@post
            }
            binding.recyclerView.requestLayout()
            // After the list changes, item positions and full-span rows move, so decoration
            // offsets are recomputed.
            binding.recyclerView.invalidateItemDecorations()
            binding.recyclerView.postOnAnimation {
                (parentFragment as? ChatRoomGridFragment)?.onPopularTagChanged(this, hasMore)
                if (TextUtils.isEmpty(requestCursor)) {
                    reportStatus("room_list_success")
                }
                // Checking after layout lets a page that does not fill the screen fetch the next
                // one without any scroll.
                maybeLoadMore()
            }
        }
    }

    private fun maybeLoadMore() {
        if (!::binding.isInitialized || !loaded || !hasMore || refreshing || loadingMore || popularAdapter.items.isEmpty() || isHidden || !isVisible) {
            return
        }
        val layoutManager = binding.recyclerView.layoutManager as? GridLayoutManager ?: return
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val lastIndex = popularAdapter.items.lastIndex
        if (lastIndex < 0) {
            return
        }
        // Example: 20 rooms give lastIndex 19, so the next page is requested once position 15 or
        // later is visible.
        if (lastVisiblePosition >= lastIndex - PRELOAD_THRESHOLD) {
            loadNextPage()
        }
    }

    private val popularAdapter: ChatRoomPopularAdapter by lazy {
        ChatRoomPopularAdapter().apply {
            stateView = emptyStateView
        }
    }
    private val footerAdapter: LoadMoreFooterAdapter by lazy { LoadMoreFooterAdapter(intDpToPx(FOOTER_HEIGHT_DP)) }
    /**
     * Created eagerly, unlike the lazy adapters, so updateFooterState can always call it.
     */
    private val bottomSpacerAdapter = BottomSpacerAdapter()
    private lateinit var binding: VFragmentRoomPopularTagBinding
    private lateinit var emptyStateView: MessageEmptyView
    private lateinit var homeViewModel: HomeViewModel
    override val logTag = "ChatRoomPopularTagFragment"

    private var tagId: Int = DEFAULT_TAG_ID
    private var loaded: Boolean = false
    private var pendingRefresh: Boolean = false
    private var refreshing: Boolean = false
    private var loadingMore: Boolean = false
    private var statusReported: Boolean = false
    private var requestCursor: String = ""
    private var hasMore: Boolean = true
    private var bottomInset: Int = 0
    private var originalPaddingBottom: Int = -1

    private val loadMoreScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolls can bring the list end closer.
            if (dy <= 0) {
                return
            }
            maybeLoadMore()
        }
    }

    private class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val topSpacing: Int,
        private val isFullSpan: (Int) -> Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Offsets are reset first because the same Rect is reused across items. Full-span and
            // unplaced rows get none.
            outRect.set(0, 0, 0, 0)
            val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
            val position = parent.getChildViewHolder(view).absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION || isFullSpan(position)) {
                return
            }
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            // In right-to-left layouts the span index is mirrored, so the gap still sits between
            // the columns.
            val normalizedSpanIndex = if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                spanCount - spanIndex - 1
            } else {
                spanIndex
            }
            // Example: with 2 spans and a spacing of 30px, the first column gets left 0 and right
            // 15, and the second gets left 15 and right 0, leaving a 30px gap between them.
            outRect.left = spacing * normalizedSpanIndex / spanCount
            outRect.right = spacing * (spanCount - normalizedSpanIndex - 1) / spanCount
            val spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
            // Only rows after the first get top spacing.
            outRect.top = if (spanGroupIndex > 0) topSpacing else 0
        }
    }

    private class LoadMoreFooterAdapter(
        private val footerHeight: Int
    ) : RecyclerView.Adapter<LoadMoreFooterAdapter.FooterViewHolder>() {
        private var loading: Boolean = false

        /**
         * Keeps the spinner reference so binding need not search the view tree.
         */
        class FooterViewHolder(view: View, val progressBar: ProgressBar) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
            val progressBar = ProgressBar(parent.context).apply {
                isIndeterminate = true
                visibility = View.GONE
            }
            val container = FrameLayout(parent.context).apply {
                // The row starts at zero height, so it takes no space until loading is bound.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                )
                addView(
                    progressBar,
                    FrameLayout.LayoutParams(
                        intDpToPx(24),
                        intDpToPx(24),
                        Gravity.CENTER
                    )
                )
            }
            return FooterViewHolder(container, progressBar)
        }

        override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
            val layoutParams = holder.itemView.layoutParams
            // When not loading the row collapses to 0 height and hides the spinner, so it always
            // exists but is invisible.
            layoutParams.height = if (loading) footerHeight else 0
            holder.itemView.layoutParams = layoutParams
            holder.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            holder.itemView.requestLayout()
        }

        override fun getItemCount(): Int {
            return 1
        }

        fun setLoading(loading: Boolean) {
            // A repeated state is skipped, so calling this often causes no rebinding.
            if (this.loading == loading) {
                return
            }
            this.loading = loading
            notifyItemChanged(0)
        }
    }

    private class BottomSpacerAdapter : RecyclerView.Adapter<BottomSpacerAdapter.SpacerViewHolder>() {
        private var spacerHeight: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpacerViewHolder {
            return SpacerViewHolder(
                View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        spacerHeight
                    )
                }
            )
        }

        override fun onBindViewHolder(holder: SpacerViewHolder, position: Int) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = spacerHeight
            holder.itemView.layoutParams = layoutParams
        }

        override fun getItemCount(): Int {
            return 1
        }

        fun setSpacerHeight(height: Int) {
            // Negative heights are clamped to 0, and an unchanged height triggers no rebind.
            val nextHeight = height.coerceAtLeast(0)
            if (spacerHeight == nextHeight) {
                return
            }
            spacerHeight = nextHeight
            notifyItemChanged(0)
        }

        class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
