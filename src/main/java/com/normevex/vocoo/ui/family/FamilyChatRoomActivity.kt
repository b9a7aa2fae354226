/*
 * Shows a paged list of one family's chat rooms and joins a room when one is tapped. The family id
 * comes in as an intent extra set by launch. initObservers closes the screen if that id is not
 * positive; otherwise it starts an automatic refresh. Refresh and load-more both call
 * requestRooms, which asks the view model for rooms. The LiveData observer set in initAdapters
 * receives each page, stops the spinners, drops rooms without room_property, and then replaces or
 * appends the list. pageCursor is the shared state behind that choice: when it is empty, the next
 * result counts as a first page.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import base.widget.divider.LinearDividerItemDecoration
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityFamilyChatRoomBinding
import com.normevex.vocoo.ktx.applyImeInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor as getColorRes
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomListAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.viewmodel.family.FamilyChatRoomViewModel
import common.http.models.NetStatus
import common.utils.LogHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FamilyChatRoomActivity : BaseActivity() {

    companion object {
        private const val TAG = "FamilyChatRoomActivity"
        /**
         * Key shared by launch and the familyId reader, so both sides must use this same constant.
         */
        private const val extra_family_id = "extra_family_id"

        fun launch(context: Context, familyId: Long) {
            context.startActivity(
                Intent(context, FamilyChatRoomActivity::class.java).apply {
                    putExtra(extra_family_id, familyId)
                }
            )
        }
    }

    private lateinit var binding: ActivityFamilyChatRoomBinding
    private val viewModel: FamilyChatRoomViewModel by viewModels()
    /**
     * A missing extra yields 0L, which both initObservers and requestRooms treat as invalid.
     */
    private val familyId by lazy { intent.getLongExtra(extra_family_id, 0L) }
    /**
     * Empty means no page is loaded yet. The observer reads it to choose between replacing and
     * appending, onRefresh clears it, and each result stores the server's next cursor, or empty
     * when there is none.
     */
    private var pageCursor = ""

    private val adapter: ChatRoomListAdapter by lazy {
        ChatRoomListAdapter().apply {
            stateView = MessageEmptyView(this@FamilyChatRoomActivity).apply {
                bind(MessageConfig.Common(customOffsetY = dpToPxApp(24)))
            }
            // Kept hidden until a first page actually arrives empty, so the empty view does not
            // show during loading.
            isStateViewEnable = false
        }
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityFamilyChatRoomBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        if (familyId <= 0L) {
            showToastRes(AppResources.StringIds.invalid_family_id)
            finish()
            return
        }
        // Runs on a later main-thread pass. The resulting onRefresh clears the cursor and sends
        // the first request.
        binding.refreshLayout.post { binding.refreshLayout.autoRefresh() }
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.refreshLayout.applyImeInsetPadding()

        binding.tvTitle.text = getFormattedString(AppResources.StringIds.family_chat_room_title)

        binding.recyclerView.addItemDecoration(
            LinearDividerItemDecoration(
                this,
                1,
                dpToPxApp(8),
                getColorRes(AppResources.ColorRes.divider_color)
            )
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onBeforeBinding() {
        window.navigationBarColor = getColorRes(AppResources.ColorRes.navigation_bar_color)
    }

    override fun initAdapters() {
        viewModel
            .familyRoomsLiveData
            .observe(this) { status ->
                if (status.status == NetStatus.Status.ERROR) {
                    finishRefreshing()
                }
                handleNetStatus(status) { page ->
                    finishRefreshing()
                    // A null cursor or a null has_more counts as the last page, so load-more is
                    // switched off.
                    binding.refreshLayout.setNoMoreData(page.cursor?.has_more != true)
                    val normalizedList = ArrayList<ResponseRoomData>()
                    // Rooms without room_property are dropped because openRoom cannot join them.
                    // For example, a page of 10 rooms with 2 missing it shows 8.
                    page.list.forEach { item ->
                        if (item.room_property != null) {
                            normalizedList.add(item)
                        }
                    }
                    // First page: the list is replaced, and the empty view appears only if nothing
                    // is left after filtering, for example when all 3 rooms lack a property. Later
                    // pages are appended.
                    if (pageCursor.isEmpty()) {
                        adapter.submitList(normalizedList)
                        adapter.isStateViewEnable = normalizedList.isEmpty()
                    } else {
                        adapter.addAll(normalizedList)
                    }
                    // This must come after the check above, which depends on the cursor value from
                    // before this page.
                    pageCursor = page.cursor?.cursor.orEmpty()
                }
            }
    }

    override fun initExtras() {
        binding.ivBack.setDebouncedClickListener {
            finish()
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestRooms(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the cursor makes the next result replace the list. setNoMoreData(false)
                // turns load-more back on after an earlier last page.
                pageCursor = ""
                binding.refreshLayout.setNoMoreData(false)
                requestRooms(false)
            }
        })

        // Debounced item click
        adapter.setOnDebouncedItemClick { clickedAdapter, _, position ->
            openRoom(clickedAdapter.getItem(position))
        }
    }

    override fun onDestroy() {
        // The binding may never have been created. Removing the listeners stops the refresh layout
        // from calling back into a destroyed activity.
        if (::binding.isInitialized) {
            binding.refreshLayout.setOnRefreshListener(null)
            binding.refreshLayout.setOnLoadMoreListener(null)
        }
        super.onDestroy()
    }

    private fun finishRefreshing() {
        if (!::binding.isInitialized) {
            return
        }
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun requestRooms(isLoadMore: Boolean) {
        // The spinners are stopped even when no request is made, so the layout is not left stuck
        // refreshing.
        if (familyId <= 0L) {
            finishRefreshing()
            return
        }
        // Hides the empty view from an earlier empty result while a fresh first page loads.
        if (pageCursor.isEmpty()) {
            adapter.isStateViewEnable = false
        }
        viewModel.requestFamilyRooms(familyId, pageCursor, isLoadMore)
    }

    /**
     * Joins only when the room has a property and a positive rid; any other tap is logged and
     * ignored.
     */
    private fun openRoom(item: ResponseRoomData?) {
        val roomProperty = item?.room_property
        if (roomProperty == null) {
            LogHelper.info(TAG, "room_property is null, skip click")
            return
        }
        val roomId = roomProperty.rid
        if (roomId <= 0L) {
            LogHelper.info(TAG, "roomId is invalid, skip click")
            return
        }
        RoomManager.getInstance().joinRoom(this, TAG, roomId)
    }
}
