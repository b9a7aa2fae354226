/*
 * Shows one activity-center room list, either reserved or ended, picked by a fragment argument,
 * and lets the user reserve, cancel, open details or enter a room. listType chooses both the
 * LiveData observed in initData and the load call in loadRooms, so each instance follows only one
 * list. Reserve and cancel requests go through the view model, and pendingAction remembers which
 * one is in flight so the success observer can toast and reload. Pull-to-refresh and an OK result
 * from the detail screen reload with refresh = false, while lazyLoad does the first load with
 * refresh = true.
 */
package com.normevex.vocoo.ui.activitycenter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentActivityCenterRoomBinding
import com.normevex.vocoo.ktx.applyListPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomGroup
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.ActionEmptyState
import com.normevex.vocoo.ui.common.ActionEmptyView
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.activitycenter.ActivityCenterViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils

class ActivityCenterReservationListFragment : BaseFragment() {
    companion object {
        /**
         * Only TYPE_ENDED is ever compared against, so any other value behaves as the reserved
         * list.
         */
        const val TYPE_RESERVED = 0
        const val TYPE_ENDED = 1
        private const val ARG_LIST_TYPE = "list_type"
        /**
         * These mark pendingAction only; the request codes sent to reserveRoomActivity are written
         * as separate literals.
         */
        private const val PENDING_RESERVE = 1
        private const val PENDING_CANCEL = 2

        fun create(
            listType: Int
        ) = ActivityCenterReservationListFragment().apply {
            arguments = Bundle().apply { putInt(ARG_LIST_TYPE, listType) }
        }
    }

    private val listType: Int by lazy {
        // Falls back to the reserved list when the fragment was built without create.
        arguments?.getInt(ARG_LIST_TYPE, TYPE_RESERVED) ?: TYPE_RESERVED
    }

    private val viewModel: ActivityCenterViewModel by viewModels {
        createViewModelFactory()
    }

    /**
     * Registered as a field because the Activity Result API needs registration before the fragment
     * starts; only RESULT_OK triggers a reload.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadRooms(refresh = false)
        }
    }

    private lateinit var binding: FragmentActivityCenterRoomBinding

    private lateinit var adapter: ActivityCenterRoomAdapter

    // Reserve or cancel request waiting for the server result
    private var pendingAction: Int? = null

    /**
     * Uses binding, so createBinding must already have set it; the adapter is created here so the
     * observers added in initData can use it.
     */
    override fun initArgs() {
        adapter = ActivityCenterRoomAdapter(
            onItemClick = { handleRoomActivityClick(it) },
            onEnterClick = { enterRoomActivity(it) },
            onRemindClick = { reserveRoomActivity(it) },
            onReservedClick = {
                showCancelReservationDialog(it)
            },
            isItemClickEnabled = { !isRoomUnavailable(it) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // With no item animator, rows change without animation when submitList replaces them after
        // a reload.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.applyListPadding(0)
        // There is no paging; a refresh reloads the whole list.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener {
            loadRooms(refresh = false)
        }
        // The loading view stays until the first result replaces it.
        adapter.stateView = createLoadingView()
        adapter.isStateViewEnable = true
    }

    override fun initData() {
        val observer = if (listType == TYPE_ENDED) {
            viewModel.endedRoomActivityLiveData
        } else {
            viewModel.reservedRoomActivityLiveData
        }

        // The refresh spinner stops on any non-loading status. The loading view appears only while
        // the list is empty, so existing rows stay visible during a reload. On success the empty
        // view is set before submitting, so an empty result shows the empty state.
        observer.observe(viewLifecycleOwner) { resource ->
            if (resource.status != NetStatus.Status.LOADING) {
                binding.smartRefreshLayout.finishRefresh()
            }
            if (resource.status == NetStatus.Status.LOADING && adapter.itemCount == 0) {
                adapter.stateView = createLoadingView()
                adapter.isStateViewEnable = true
            }

            handleNetStatus(resource, onSuccess = { data ->
                adapter.stateView = createEmptyView()
                adapter.isStateViewEnable = true
                adapter.submitList(toListItems(data.groups.orEmpty()))
            })

            if (resource.status == NetStatus.Status.ERROR && adapter.itemCount == 0) {
                adapter.stateView = createEmptyView()
                adapter.isStateViewEnable = true
            }
        }

        // An error clears pendingAction, so a later success cannot toast for a failed request.
        viewModel.roomActivityReserveLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource.status == NetStatus.Status.ERROR) {
                pendingAction = null
            }
            handleNetStatus(resource) {
                finishReserve()
            }
        }
    }

    override fun lazyLoad() {
        loadRooms(refresh = true)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentActivityCenterRoomBinding.inflate(inflater, container, false)
        return binding
    }

    private fun loadRooms(refresh: Boolean) {
        if (listType == TYPE_ENDED) {
            viewModel.getEndedRoomActivityList(refresh)
        } else {
            viewModel.getReservedRoomActivityList(refresh)
        }
    }

    private fun reserveRoomActivity(info: ActivityCenterRoomInfo) {
        if (isRoomUnavailable(info)) return
        // A missing or non-positive id, such as 0, returns without sending any request.
        val activityId = info.activity_id?.takeIf { it > 0L } ?: return
        pendingAction = PENDING_RESERVE
        // Code 1 asks to reserve; the cancel dialog sends code 2 for the same call.
        viewModel.reserveRoomActivity(activityId, 1)
    }

    private fun showCancelReservationDialog(info: ActivityCenterRoomInfo) {
        if (isRoomUnavailable(info)) return
        val activityId = info.activity_id?.takeIf { it > 0L } ?: return
        CommDialogFragment.newWithButtons(
            "",
            AppResources.StringIds.cancelReserveContent.getFormattedString(),
            AppResources.StringIds.confirmCancelReserve.getFormattedString(),
            AppResources.StringIds.keepReserve.getFormattedString(),
            object : CommDialogFragment.ConfirmCancelListener {
                // pendingAction is set only on confirm, so dismissing the dialog leaves any state
                // unchanged.
                override fun onConfirm() {
                    pendingAction = PENDING_CANCEL
                    viewModel.reserveRoomActivity(activityId, 2)
                }

                override fun onCancel() {}
            }
        ).show(parentFragmentManager, "ActivityCenterReservationCancel")
    }

    private fun finishReserve() {
        // Consumes pendingAction once. A success with nothing pending, such as the last value
        // LiveData replays to a new observer, does nothing.
        val action = pendingAction ?: return
        pendingAction = null
        // Only reserving shows a toast; a cancel just reloads.
        if (action == PENDING_RESERVE) {
            ToastUtils.showToastMessage(AppResources.StringIds.reserveSuccess.getFormattedString())
        }
        loadRooms(refresh = false)
    }

    private fun handleRoomActivityClick(info: ActivityCenterRoomInfo) {
        if (isRoomUnavailable(info)) return
        // A button value of 2 enters the room, as the enter button does. Any other value, null
        // included, opens the detail screen.
        if (info.button != 2) {
            openRoomDetail(info)
            return
        }
        enterRoomActivity(info)
    }

    private fun enterRoomActivity(info: ActivityCenterRoomInfo) {
        if (isRoomUnavailable(info)) return
        // A null link becomes empty, and a room_id of 0 or less becomes null, so only a positive
        // id can be joined.
        openRoom(info.jump_link.orEmpty(), info.room_id?.takeIf { it > 0L })
    }

    private fun openRoomDetail(info: ActivityCenterRoomInfo) {
        if (isRoomUnavailable(info)) return
        val activityId = info.activity_id?.takeIf { it > 0L } ?: return
        ActivityCenterRoomDetailActivity.startForResult(
            requireContext(),
            resultLauncher,
            activityId
        )
    }

    // Prefers the scheme link; falls back to joining the room by id
    private fun openRoom(jumpLink: String, roomId: Long?) {
        // A blank link skips routing. If route returns false, the room is joined by id instead,
        // and nothing happens when roomId is null.
        if (jumpLink.isNotBlank() && SchemeRouter.route(requireContext(), jumpLink)) {
            return
        }
        roomId?.let {
            RoomManager.getInstance().joinRoom(requireActivity(),"ActivityCenterReservation",it)
        }
    }

    /**
     * Every item in the ended list counts as unavailable, whatever RoomActionBinder reports for
     * it.
     */
    private fun isRoomUnavailable(info: ActivityCenterRoomInfo?) =
        listType == TYPE_ENDED || RoomActionBinder.isEnded(info)

    private fun toListItems(groups: List<ActivityCenterRoomGroup>): List<ActivityListItem> {
        val items = ActivityItemMapper.buildItems(groups).toMutableList()
        // The footer is added only when there are items, so an empty ended result stays at zero
        // items and the empty state view shows.
        if (listType == TYPE_ENDED && items.isNotEmpty()) {
            items.add(ActivityListItem.FooterItem(AppResources.StringIds.endedHint.getFormattedString()))
        }
        return items
    }

    private fun createEmptyView(): ActionEmptyView {
        val context = requireContext()
        return ActionEmptyView(context).apply {
            // The ended state has a title and a hint, while the reserved state has only a title.
            val state = if (listType == TYPE_ENDED) {
                ActionEmptyState(
                    title = AppResources.StringIds.endedTitle.getFormattedString(),
                    subtitle = AppResources.StringIds.endedHint.getFormattedString()
                )
            } else {
                ActionEmptyState(
                    title = AppResources.StringIds.reservedTitle.getFormattedString()
                )
            }
            bind(state)
        }
    }

    private fun createLoadingView(): View {
        // Inflated with the recycler as parent but not attached, so it gets matching layout params
        // and the adapter decides where it goes.
        return android.view.LayoutInflater.from(requireContext())
            .inflate(AppResources.LayoutIds.loadingLayout, binding.recyclerView, false)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // Uses the application-wide factory, so view model creation goes through ViewModelFactory.
        val appFactory = ViewModelFactory.getInstance(requireActivity().application)
        return appFactory
    }
}
