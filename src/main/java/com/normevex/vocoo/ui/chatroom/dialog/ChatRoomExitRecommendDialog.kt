/*
 * Shows a transparent full-screen dialog with a side panel offering keep-room and exit-room
 * buttons plus a two-column grid of recommended rooms. The panel is sized by calculateDialogWidth
 * in both onStart and loadData, and is placed on the trailing edge for the current layout
 * direction. The recommend list is requested in initToolbar; its LiveData result, observed in
 * onViewReady, goes to showRooms. Tapping a room goes through onItemClicked, which may defer
 * joinRoom until the host activity's scoreboard closes. joinRoom then dismisses the dialog and
 * switches rooms through RoomManager.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogChatRoomExitRecommendBinding
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomExitRecommendAdapter
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import common.utils.LogHelper
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

class ChatRoomExitRecommendDialog : BaseDialogFragment() {

    private var bindingField: DialogChatRoomExitRecommendBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because bindingField is only
     * non-null between those two calls.
     */
    private val binding get() = bindingField!!

    /**
     * The factory reads requireActivity(), so the first access must come after the fragment is
     * attached.
     */
    private val viewModel: HomeViewModel by viewModels {
        createViewModelFactory(this)
    }
    private var exitListener: ChatRoomExitDialog.RoomExitListener? = null
    /**
     * Lazy because createAdapter calls requireContext(), which only works once the fragment is
     * attached.
     */
    private val adapter: ChatRoomExitRecommendAdapter by lazy {
        createAdapter(this)
    }

    companion object {
        private const val TAG = "ChatRoomExitRecommendDialog"

        /**
         * Creates the room list adapter with its empty-state view.
         */
        @JvmStatic
        private fun createAdapter(dialog: ChatRoomExitRecommendDialog): ChatRoomExitRecommendAdapter {
            return ChatRoomExitRecommendAdapter().apply {
                animationEnable = true
                // This view replaces the grid when the list is empty, once showRooms sets
                // isStateViewEnable.
                stateView =
                    MessageEmptyView(dialog.requireContext()).apply {
                        bind(MessageConfig.ExitReward(customOffsetY = intDpToPx(50), customTextSizeSp = 14f))
                    }
            }
        }

        /**
         * Creates the viewModel factory.
         */
        @JvmStatic
        private fun createViewModelFactory(dialog: ChatRoomExitRecommendDialog): ViewModelProvider.Factory {
            return ViewModelFactory.getInstance(dialog.requireActivity().application)
        }

        /** Panel width is 250/375 of the available width. */
        private const val DESIGN_DIALOG_WIDTH = 250f
        /**
         * With a 1080 px wide window the panel is 1080 * 250 / 375 = 720 px wide.
         */
        private const val DESIGN_REFERENCE_WIDTH = 375f

        private const val ITEM_SPACING_HORIZONTAL = 8 // dp
        private const val ITEM_SPACING_VERTICAL = 12 // dp
    }

    /**
     * Rounds and then clamps to at least 1, so a 0 px input yields 1 px; a 360 px input gives 240.
     */
    private fun calculateDialogWidth(screenWidth: Int): Int =
        (screenWidth * DESIGN_DIALOG_WIDTH / DESIGN_REFERENCE_WIDTH).roundToInt().coerceAtLeast(1)

    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, AppResources.StyleRes.exitRecommendDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingField = DialogChatRoomExitRecommendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive by this
        // fragment.
        bindingField = null
    }

    override fun onStart() {
        super.onStart()
        // Full-screen transparent window; the panel slides in from the trailing edge.
        dialog?.window?.let { win ->
            win.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Absolute LEFT and RIGHT gravities do not follow layout direction, so they are
            // flipped by hand to keep the panel on the trailing edge.
            val isRtl = isRtl()
            win.setGravity(if (isRtl) Gravity.LEFT else Gravity.RIGHT)
            // No window dimming; the layout's scrimView covers the area outside the panel and
            // catches taps there.
            win.setDimAmount(0f)
            win.attributes = win.attributes.apply {
                windowAnimations = if (isRtl)
                    AppResources.StyleRes.slideFromLeftAnimation
                else
                    AppResources.StyleRes.slideFromRightAnimation
            }
        }
        // At onStart the decor view may not be laid out yet, so updateDialogWidth may fall back to
        // the display width.
        updateDialogWidth()
    }

    override fun isCanceledOnTouchOutside() = true

    // ==================== Init ====================

    override fun bindListeners() {
        // Dismissing through the scrim notifies neither listener callback.
        binding.scrimView.setDebouncedClick { dismissAllowingStateLoss() }
        binding.llRoomKeep.setDebouncedClick {
            LogHelper.debug(TAG, "RoomKeep->")
            // The listener is called before dismissing, and is skipped when none has been set.
            exitListener?.onKeepRoom()
            dismissAllowingStateLoss()
        }
        binding.llRoomExit.setDebouncedClick {
            EventTracker.trackButtonClick("btn_leave_room", "退出房间")
            LogHelper.debug(TAG, "RoomExit->")
            exitListener?.onExitRoom()
            dismissAllowingStateLoss()
        }
        adapter.setOnDebouncedItemClick { _, _, position -> onItemClicked(position) }
    }

    private fun onItemClicked(position: Int) {
        // getItem gives null for a position outside the list; rooms without room_property or rid
        // are ignored.
        adapter.getItem(position)?.let { roomData ->
            roomData.room_property?.rid?.let { rid ->
                val activity = activity as? ChatRoomActivity
                // Only a different room in ChatRoomActivity waits for the scoreboard to close; the
                // current room, or any other host, joins at once.
                if (activity != null && rid != CurrentRoomCache.getInstance().getRid()) {
                    activity.runAfterScoreBoardClosed {
                        joinRoom(roomData)
                    }
                } else {
                    joinRoom(roomData)
                }
            }
        }
    }

    private fun joinRoom(roomData: ResponseRoomData) {
        // Checked again because this may run later, after the scoreboard closes, when the host or
        // data may differ.
        val activity = activity as? ChatRoomActivity ?: return
        val rid = roomData.room_property?.rid ?: return
        // Dismissed before the join starts, so the dialog is gone whichever callback fires.
        dismissAllowingStateLoss()
        RoomManager.getInstance().joinOrSwitchRoom(
            TAG,
            rid,
            callback = object : RoomManager.JoinCallback {
                override fun onSuccess(roomId: String) {
                    // Both success and error make the activity leave its room; cancel does nothing
                    // further.
                    activity.leaveRoom()
                }

                override fun onCancel() {
                }

                override fun onError(message: String?) {
                    activity.leaveRoom()
                }
            }
        )
    }

    override fun loadData() {
        val metrics = resources.displayMetrics
        val dialogWidth = calculateDialogWidth(metrics.widthPixels)
        // Height is 70% of the screen with a 640 px floor: 2400 px gives 1680, while 800 px gives
        // 560, raised to 640.
        val dialogHeight = (metrics.heightPixels * 0.7f).toInt().coerceAtLeast(640)
        ImageHelper.loadResourceBackground(
            binding.panelRoot,
            AppResources.DrawableRes.exitRecommendPanelBackground,
            dialogWidth,
            dialogHeight
        )
        binding.recyclerView.layoutManager = QuickGridLayoutManager(requireContext(), 2)
        // Guards against stacking a second decoration if loadData runs again on the same
        // RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) {
            // Converts dp to px, for example 8 dp at density 3 gives 24 px.
            val hSpacing = (ITEM_SPACING_HORIZONTAL * resources.displayMetrics.density).toInt()
            val vSpacing = (ITEM_SPACING_VERTICAL * resources.displayMetrics.density).toInt()
            binding.recyclerView.addItemDecoration(
                GridSpacingItemDecoration2(2, hSpacing, vSpacing)
            )
        }
        binding.recyclerView.adapter = adapter
        // Consume clicks on the panel so they don't reach the scrim.
        binding.panelRoot.setOnClickListener { }
        updateDialogWidth()
    }

    /** Updates panel width from decor view width and re-applies gravity. */
    private fun updateDialogWidth() {
        // Uses the window's real width once it is laid out; a width of 0 falls back to the display
        // metrics.
        val screenWidth = dialog?.window?.decorView?.width?.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val dialogWidth = calculateDialogWidth(screenWidth)
        binding.panelRoot.layoutParams = binding.panelRoot.layoutParams.apply { width = dialogWidth }
        applyGravity()

        binding.panelRoot.requestLayout()
    }

    private fun isRtl(): Boolean =
        resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    private fun applyGravity() {
        (binding.panelRoot.layoutParams as? FrameLayout.LayoutParams)?.apply {
            gravity = if (isRtl()) Gravity.LEFT else Gravity.RIGHT
            binding.panelRoot.layoutParams = this
        }
    }

    /** RecyclerView.ItemDecoration for grid spacing. */
    private class GridSpacingItemDecoration2(
        private val spanCount: Int,
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // The same Rect is reused across items, so it is cleared before offsets are set.
            outRect.set(0, 0, 0, 0)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Assumes each item takes one span, so the column follows from the adapter position
            // alone.
            val columnInRow = position % spanCount
            val effectiveColumn = if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                spanCount - 1 - columnInRow
            } else {
                columnInRow
            }
            // The spacing is split so edge columns get no outer gap: with 2 spans and 24 px,
            // column 0 gets left 0 and right 12, and column 1 gets left 12 and right 0, giving a
            // 24 px gap between them.
            outRect.left = effectiveColumn * horizontalSpacing / spanCount
            outRect.right = (spanCount - 1 - effectiveColumn) * horizontalSpacing / spanCount
            // Rows after the first get top spacing; the first row sits flush with the top.
            if (position >= spanCount) outRect.top = verticalSpacing
        }
    }

    override fun onViewReady() {
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed. A null
        // rooms list is shown as empty, which displays the empty-state view.
        viewModel.responseRoomExitRecommendListLiveData.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { data ->
                showRooms(data.rooms ?: emptyList())
            }
        }
    }

    override fun initToolbar() {
        viewModel.getRoomExitRecommendList(0, "", false)
    }

    // ==================== Actions ====================

    private fun showRooms(rooms: List<ResponseRoomData>) {
        // The state view is enabled only when a result arrives, so the empty message is not shown
        // while loading.
        adapter.isStateViewEnable = true
        adapter.submitList(rooms)
    }

    fun setExitListener(listener: ChatRoomExitDialog.RoomExitListener?) {
        // Held only in this field; keep and exit just dismiss while it is null.
        exitListener = listener
    }

}
