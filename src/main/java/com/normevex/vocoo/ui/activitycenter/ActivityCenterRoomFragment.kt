/*
 * Shows a tab of voice-room activities under a banner header, fetching both through
 * ActivityCenterViewModel and drawing them in one RecyclerView via a ConcatAdapter. initArgs reads
 * binding, so createBinding must have run before it. initArgs then builds the adapters and the
 * loading state, initData observes the banner, list and reserve LiveData, and lazyLoad starts the
 * first fetch. A row click either enters the room or opens a detail screen, and an OK result from
 * that screen reloads the list. A reserve or cancel request is remembered in pendingReserve until
 * the reserve stream reports success, which flips that row locally, or an error, which drops it.
 */
package com.normevex.vocoo.ui.activitycenter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentActivityCenterRoomBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomGroup
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomListData
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.ActionEmptyState
import com.normevex.vocoo.ui.common.ActionEmptyView
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.activitycenter.ActivityCenterViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils

/**
 * 语音房活动列表 Tab。
 */
class ActivityCenterRoomFragment : BaseFragment(), IndexListener {

    /**
     * ACTION_RESERVE and ACTION_CANCEL are sent to viewModel.reserveRoomActivity and kept in
     * PendingReserveAction to tell the two outcomes apart.
     */
    companion object {
        private const val BANNER_KEY = "activity_center_room_banner"
        private const val ACTION_RESERVE = 1
        private const val ACTION_CANCEL = 2

        fun createInstance(): ActivityCenterRoomFragment = ActivityCenterRoomFragment()
    }

    /**
     * Scoped to this fragment and built by ViewModelFactory from the application.
     */
    private val viewModel by viewModels<ActivityCenterViewModel> { ViewModelFactory.getInstance(requireActivity().application) }
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; each result goes to onDetailResult.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onDetailResult(result)
    }
    private lateinit var binding: FragmentActivityCenterRoomBinding
    private lateinit var bannerHeaderAdapter: ActivityCenterRoomBannerHeaderAdapter
    private lateinit var adapter: ActivityCenterRoomAdapter
    /**
     * -1 means the layout's own bottom padding has not been read yet, and updatePadding reads it
     * only once so offsets never stack; with a base of 16 and an offset of 40 the padding is 56,
     * and a later offset of 0 gives 16 again.
     */
    private var basePaddingBottom: Int = -1
    private var bottomOffset: Int = 0
    /**
     * Holds a single request, so a second reserve or cancel before the first one answers replaces
     * it.
     */
    private var pendingReserve: PendingReserveAction? = null

    private data class PendingReserveAction(
        val activityId: Long,
        val action: Int // 1 预约, 2 取消预约
    )

    // ========= 数据映射 =========
    private fun mapGroupsToItems(groups: List<ActivityCenterRoomGroup>): List<ActivityListItem> = ActivityItemMapper.buildItems(groups)

    /**
     * 创建列表空态视图，使用 ActionEmptyView：标题、描述和按钮文案。
     */
    private fun createEmptyView(): ActionEmptyView {
        val emptyView = ActionEmptyView(requireContext())
        emptyView.bind(
            ActionEmptyState(
                getFormattedString(AppResources.StringIds.activity_empty_title),
                getFormattedString(AppResources.StringIds.activity_empty_desc),
                getFormattedString(AppResources.StringIds.activity_empty_action)
            )
        )
        /**
         * The empty state's button switches the parent ActivityFragment to its Vocoo tab and does
         * nothing under any other parent.
         */
        emptyView.setOnActionClick {
            val parent = parentFragment as? ActivityFragment
            parent?.showVocooTab()
        }
        return emptyView
    }

    // ========= 活动行为 =========
    private fun enterRoomActivity(info: ActivityCenterRoomInfo) {
        val jumpLink = info.jump_link.orEmpty()
        // A jump link the router accepts wins, and the room id is only a fallback when the link is
        // blank or not handled.
        if (jumpLink.isNotBlank() && SchemeRouter.handleLink(requireContext(), jumpLink)) return
        val roomId = info.room_id ?: return
        // A null or non-positive room id joins nothing.
        if (roomId > 0) RoomManager.getInstance().joinRoom(requireActivity(), "ActivityCenter", roomId)
    }

    private fun handleRoomActivityClick(info: ActivityCenterRoomInfo) {
        // Rows carrying the ongoing-or-soon label go straight into the room, and all others open
        // the detail screen.
        if (RoomActionBinder.hasOngoingOrSoonLabel(info)) {
            enterRoomActivity(info)
        } else {
            openActivityDetail(info)
        }
    }

    // ========= LiveData 回调 =========
    private fun onBannerStatus(status: NetStatus<List<BannerData>>) {
        handleNetStatus(status, ::onBannerData)
    }

    private fun onBannerData(data: List<BannerData>) {
        submitBanners(data)
    }

    private fun onRoomListStatus(status: NetStatus<ActivityCenterRoomListData>) {
        // Stops the pull-to-refresh spinner for every non-loading status, errors included.
        if (status.status != NetStatus.Status.LOADING) binding.smartRefreshLayout.finishRefresh()
        // 空态/加载态
        if (status.status == NetStatus.Status.LOADING) {
            // The spinner is shown only while the list is empty, so a refresh keeps existing rows
            // visible.
            if (adapter.itemCount == 0) {
                adapter.stateView = createLoadingView()
                adapter.isStateViewEnable = true
            }
        }
        handleNetStatus(status, ::onRoomListData)
        // An error with no rows swaps the spinner for the empty view, and an error over existing
        // rows leaves them as they are.
        if (status.status == NetStatus.Status.ERROR) {
            if (adapter.itemCount == 0) {
                adapter.stateView = createEmptyView()
                adapter.isStateViewEnable = true
            }
        }
    }

    private fun onRoomListData(data: ActivityCenterRoomListData) {
        val content = mapGroupsToItems(data.groups.orEmpty())
        // Every data delivery replaces the loading view with the empty view, whether or not the
        // mapped content is empty.
        adapter.stateView = createEmptyView()
        adapter.isStateViewEnable = true
        adapter.submitList(content)
    }

    private fun onReserveStatus(status: NetStatus<Boolean>) {
        // Cleared before dispatch so a later success cannot apply an action whose request failed.
        if (status.status == NetStatus.Status.ERROR) pendingReserve = null
        handleNetStatus(status, ::onReserveSuccess)
    }

    /**
     * Only reaching this callback matters, and the Boolean is ignored.
     */
    private fun onReserveSuccess(@Suppress("UNUSED_PARAMETER") data: Boolean) {
        applyPendingReserveResult()
    }

    // ========= 其他逻辑 =========
    private fun openActivityDetail(info: ActivityCenterRoomInfo) {
        val activityId = info.activity_id ?: return
        // A null or non-positive activity id opens nothing.
        if (activityId <= 0) return
        ActivityCenterRoomDetailActivity.startForResult(requireContext(), activityResultLauncher, activityId)
    }

    /**
     * 创建Loading视图
     */
    private fun createLoadingView(): View = LayoutInflater.from(requireContext()).inflate(AppResources.LayoutIds.layout_list_loading, binding.recyclerView, false)

    private fun submitBanners(banners: List<BannerData>) {
        bannerHeaderAdapter.submitList(banners)
    }

    private fun loadRoomData(refresh: Boolean) {
        // A refresh re-requests the banner as well as the list.
        viewModel.getRoomActivityBanner(false)
        viewModel.getRoomActivityList(refresh)
    }

    private fun reserveRoomActivity(info: ActivityCenterRoomInfo) {
        // Records the pending action before sending, so the success callback knows which row to
        // flip.
        val activityId = info.activity_id?.takeIf { it > 0 } ?: return
        pendingReserve = PendingReserveAction(activityId, ACTION_RESERVE)
        viewModel.reserveRoomActivity(activityId, ACTION_RESERVE)
    }

    private fun onDetailResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result code leaves the list untouched.
            viewModel.getRoomActivityList(false)
        }
    }

    private fun showCancelReservationDialog(info: ActivityCenterRoomInfo) {
        val activityId = info.activity_id?.takeIf { it > 0 } ?: return
        // Uses an empty title; only confirming records a pending cancel and sends it, and
        // dismissing does nothing.
        CommDialogFragment.newWithButtons(
            "",
            getFormattedString(AppResources.StringIds.cancel_reservation_content),
            getFormattedString(AppResources.StringIds.dialog_confirm),
            getFormattedString(AppResources.StringIds.dialog_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    pendingReserve = PendingReserveAction(activityId, ACTION_CANCEL)
                    viewModel.reserveRoomActivity(activityId, ACTION_CANCEL)
                }

                override fun onCancel() {}
            }
        ).show(parentFragmentManager, "ActivityCenterCancelReservation")
    }

    private fun applyPendingReserveResult() {
        val action = pendingReserve ?: return
        // Cleared before mapping so a repeated success cannot toggle the same row twice.
        pendingReserve = null
        val reserved = action.action == ACTION_RESERVE
        // Only ActivityItem rows whose activity_id equals the pending id are replaced, and other
        // rows are kept as the same instances; a pending (42, ACTION_CANCEL) gives reserved false,
        // so row 42 turns unreserved and no toast appears.
        val newItems = adapter.items.map { item ->
            if (item !is ActivityListItem.ActivityItem) return@map item
            val id = item.item.activity_id
            if (id != null && id == action.activityId) {
                item.copy(
                    item = RoomActionBinder.toggleReserved(item.item, reserved)
                )
            } else item
        }
        adapter.submitList(newItems)
        // A toast is shown only for a successful reservation, never for a cancel.
        if (reserved) {
            val tipRes = AppResources.StringIds.reserve_success
            ToastUtils.showToastMessage(getFormattedString(tipRes))
        }
    }

    override fun onIndexChanged(bottomOffset: Int) {
        // Negative offsets are clamped to 0 before use.
        this.bottomOffset = bottomOffset.coerceAtLeast(0)
        updatePadding()
    }

    private fun updatePadding() {
        // Can be called before binding exists, and the stored offset is then applied by the
        // updatePadding call in initArgs.
        if (!this::binding.isInitialized) return
        if (basePaddingBottom < 0) {
            basePaddingBottom = binding.recyclerView.paddingBottom
        }
        // Lets rows scroll through the added bottom padding instead of being clipped above it.
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            basePaddingBottom + bottomOffset
        )
    }

    // ========= BaseFragment 生命周期 =========
    override fun lazyLoad() = loadRoomData(refresh = true)

    override fun initArgs() {
        bannerHeaderAdapter = ActivityCenterRoomBannerHeaderAdapter(BANNER_KEY)
        // The callbacks are, in order, row click, enter room, reserve and cancel-reservation.
        adapter = ActivityCenterRoomAdapter(::handleRoomActivityClick, ::enterRoomActivity, ::reserveRoomActivity, ::showCancelReservationDialog)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The banner adapter comes first, so the banner sits above the activity rows.
        binding.recyclerView.adapter = ConcatAdapter(bannerHeaderAdapter, adapter)
        // With no animator, resubmitting a toggled row redraws it without a change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        // Only pull-to-refresh is offered, and it reloads both banner and list with refresh set to
        // false.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener { loadRoomData(refresh = false) }
        // 初始显示Loading状态
        adapter.stateView = createLoadingView()
        adapter.isStateViewEnable = true
        // Applies any bottom offset that arrived before the binding existed.
        updatePadding()
    }

    override fun initData() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.roomBannerLiveData.observe(viewLifecycleOwner, ::onBannerStatus)
        viewModel.roomActivityLiveData.observe(viewLifecycleOwner, ::onRoomListStatus)
        viewModel.roomActivityReserveLiveData.observe(viewLifecycleOwner, ::onReserveStatus)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Kept in the field, since every other method reads binding instead of the returned value.
        binding = FragmentActivityCenterRoomBinding.inflate(inflater, container, false)
        return binding
    }
}
