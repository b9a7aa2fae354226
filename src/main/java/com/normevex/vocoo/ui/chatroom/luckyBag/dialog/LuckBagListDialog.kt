/*
 * Shows the current room's lucky bags in a three-column bottom-sheet grid and lets the user grab
 * them or see how long until one opens. initData asks the shared activity-scoped view model for
 * the list. initObservers feeds the results into the adapter, swapping its state view between the
 * inflated header and a ReloadView for empty or failed loads. Clicks either call grabLuckBag, show
 * a start countdown toast, or write a result straight into the grab LiveData. A one-second loop
 * redraws every row so grab states follow the view model's clock.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogLuckBagListBinding
import com.normevex.vocoo.ktx.applyInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatTimeString
import com.normevex.vocoo.ktx.getStringFormatted
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.ui.chatroom.helper.RoomPermissionHelper
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock
import com.normevex.vocoo.ui.chatroom.luckyBag.adapter.LuckBagListAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.common.ReloadView
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import common.floaty.FloatyHelper
import common.http.models.NetStatus
import common.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LuckBagListDialog : BaseBottomDialogFragment() {

    private lateinit var binding: DialogLuckBagListBinding
    private val logTag = "LuckBagListDialog"
    /**
     * Used as the adapter's state view while the list is empty before a result arrives; inflated
     * against the RecyclerView without attaching, so it needs binding to be set first.
     */
    val headerView by lazy {
        LayoutInflater.from(requireContext()).inflate(
            AppResources.LayoutIds.luck_bag_list_header, binding.recyclerView, false
        )
    }
    private val adapter by lazy {
        LuckBagListAdapter().apply {
            stateView = headerView
            isStateViewEnable = true
            // Rows read time through this lambda, so they use the same clock as the click
            // handler's nowSec checks.
            nowProvider = { viewModel.nowSec() }
        }
    }
    /**
     * Replaces headerView as the state view when the list comes back empty or with an error; its
     * tip text is set just before each swap.
     */
    val reloadView by lazy {
        ReloadView(requireContext())
    }
    private val viewModel: LuckBagViewMode by activityViewModels { ViewModelFactory.getInstance(requireActivity().application) }

    override fun initData() {
        // With no joined room or no room property, the request is made with rid 0.
        val rid = CurrentRoomCache.getInstance().roomJoin?.room_property?.rid?:0L
        viewModel.getLuckBagList(rid)
    }

    override fun initListeners() {
        // Restores the header state view before refetching, so the empty or error text is no
        // longer shown while the new request is pending.
        reloadView.setOnDebounceClick {
            adapter.stateView = headerView
            val rid = CurrentRoomCache.getInstance().roomJoin?.room_property?.rid?:0L
            viewModel.getLuckBagList(rid)
        }
        adapter.addOnItemChildClickListener(AppResources.ViewIds.luck_bag_grab) { _, _, position ->
            if (RoomPermissionHelper.checkAllowed()) return@addOnItemChildClickListener
            adapter.getItem(position)?.let {
                viewModel.grabLuckBag(it.redpacket?.pid ?: 0)
            }
        }
        // Picks one of three branches from the bag's state at the moment of the tap, all measured
        // against the same nowSec.
        adapter.setOnDebouncedItemClick { _, _, position ->
            adapter.getItem(position)?.let {
                val pid = it.redpacket?.pid ?: 0
                val nowSec = viewModel.nowSec()
                if (it.isClaim(nowSec)) {
                    if (RoomPermissionHelper.checkAllowed()) return@let
                    viewModel.grabLuckBag(it.redpacket?.pid ?: 0)
                } else if (it.isNotStartAndNotExpire(nowSec)) {
                    val remainingSeconds =
                        ServerClock.INSTANCE.remainingSeconds(it.redpacket?.grab_start_time, nowSec)
                    val str = formatTimeString(remainingSeconds)
                    val s = String.format(AppResources.StringIds.luck_bag_start_countdown.getStringFormatted(), str)
                    ToastUtils.showToastMessage(s)
                } else {
                    // Any other state skips the network and posts success(pid) straight into the
                    // grab LiveData, so that LiveData's observers get this pid as the result.
                    viewModel._grabLuckBagLiveData.value = NetStatus.success(pid)
                }
            }
        }
    }


    override fun initViews() {
        val edgePadding = true
        val horizontal = true
        // Spacing and size go to the decoration in pixels, converted from 20dp and 32dp;
        // edgePadding adds spacing on the outer edges as well.
        val spacing = 20.dpToPxApp()
        val pixelSize = 32.dpToPxApp()
        val spanCount = 3
        val spacingItemDecoration = GridSpacingItemDecoration(
            spanCount,
            spacing,
            pixelSize,
            edgePadding,
            horizontal
        )
        binding.recyclerView.layoutManager = QuickGridLayoutManager(
            requireContext(),
            spanCount,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.addItemDecoration(spacingItemDecoration)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.applyInsetPadding(0)

        FloatyHelper.addDebugAction(this, "LuckBagListEmptyTest") {
            val testRoomId = 18297312983L
            viewModel.getLuckBagList(testRoomId)
        }
        FloatyHelper.addDebugAction(this, "LuckBagListErrorTest") {
            viewModel.luckBagListErrTest()
        }
    }

    override fun initObservers() {
        // Applies a result the view model already holds at once, before the observer below is
        // registered.
        viewModel.luckBagListLiveData.value?.let { result ->
            if (result.status == NetStatus.Status.SUCCESS) {
                val luckBagListModel = result.data
                adapter.submitList(luckBagListModel)
                if (luckBagListModel.isNullOrEmpty()) {
                    reloadView.setTips(AppResources.StringIds.luck_bag_list_empty.getStringFormatted())
                    adapter.stateView = reloadView
                }
            }
        }
        viewModel.luckBagListLiveData.observe(this) { result ->
            if (result.status == NetStatus.Status.SUCCESS) {
                val luckBagListModel = result.data
                adapter.submitList(luckBagListModel)
                if (luckBagListModel.isNullOrEmpty()) {
                    reloadView.setTips(AppResources.StringIds.luck_bag_list_empty.getStringFormatted())
                    adapter.stateView = reloadView
                }

            }
            // On error the list is cleared, so the ReloadView becomes visible with the server
            // message, or a blank tip when the message is null.
            if (result.status == NetStatus.Status.ERROR) {
                val message = result.message ?: ""
                adapter.submitList(null)
                reloadView.setTips(message)
                adapter.stateView = reloadView
            }


        }
        // Runs in the fragment's lifecycleScope, so the loop is cancelled when the fragment is
        // destroyed. Passing a payload lets rows rebind just their time-dependent parts instead of
        // being fully recreated.
        lifecycleScope.launch {
            // 当前的协程上下文是活动的，即协程仍未取消
            if (isActive) {
                // 延迟1秒
                delay(1000)
                while (true) {
                    //刷新可抢状态
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, 0)
                    // 延迟1秒
                    if (isActive) delay(1000) else break
                }
            }
        }
        // Any value posted to closeLiveData dismisses this dialog, whatever the value is.
        viewModel.closeLiveData.observe(this) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the bottom_dialog theme
        // to take effect.
        setStyle(STYLE_NORMAL, AppResources.StyleRes.bottom_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate and return the layout
        binding = DialogLuckBagListBinding.inflate(inflater, container, false)

        return binding.root
    }


}
