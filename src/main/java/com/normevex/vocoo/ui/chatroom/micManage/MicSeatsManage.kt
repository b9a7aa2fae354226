/*
 * Drives a chat room's mic-seat grid by choosing a span layout for each seat mode and swapping it
 * when the mode changes. The GridLayoutManager's span lookup and the ItemDecoration both read the
 * mutable layout field on every call, so replacing that field changes sizes and offsets without
 * rebuilding either one. Mode values arrive from ChatRoomViewModel.micModeLiveData and reach
 * setMicMode, which updates the adapter, the span count and the decorations, then posts
 * onLayoutReady. A seat index emitted by MicSeatsViewModel opens a confirm dialog, and confirming
 * sends that index as mic_num_mode in a room update request.
 */
package com.normevex.vocoo.ui.chatroom.micManage

import android.graphics.Rect
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomMicSeatAdapter
import com.normevex.vocoo.ui.chatroom.dialog.BottomMicModeDialog
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.floaty.FloatyHelper
import common.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Constructing this has immediate effects: init installs the layout manager and decoration on
 * recyclerView and registers observers tied to the activity's lifecycle.
 */
class MicSeatsManage(
    private val activity: BaseActivity,
    private val recyclerView: RecyclerView,
    private val micSeatAdapter: ChatRoomMicSeatAdapter,
    private val viewModel: ChatRoomViewModel,
    private val lifecycle: LifecycleOwner,
    private val onLayoutReady: (() -> Unit)? = null//麦位布局已重新测量并完成刷新，callback
) {
    object MicModes {
        const val MODE_NORMAL = 0  // 默认模式
        const val MODE_FOUR = 4
        const val MODE_FIVE = 5
        const val MODE_TWO = 2
        const val MODE_THREE = 3
        const val MODE_ONE = 1
        const val MAX_SEATS = 25
    }
    private val tag = "MicSeatsManage"
    // 当前麦位模式
    private var currentMode = MicModes.MODE_NORMAL
    // 布局定义
    sealed class MicSeatLayout {
        companion object {
            /**
             * Every mode from 0 to 5 maps to its own singleton, while any other value, such as 7
             * or -1, falls back to FiveSpanLayout. Because the results are objects, setMicMode can
             * compare them by identity.
             */
            fun forMode(mode: Int): MicSeatLayout {
                return when (mode) {
                    0 -> FourSpanLayout
                    1 -> TenSpanLayout
                    2 -> FiveSpanLayout
                    3 -> FiveSpanPlainLayout
                    4 -> FiveSpanFramedLayout
                    5 -> TwoSpanPaddedLayout   // MODE_FIVE
                    else -> FiveSpanLayout
                }
            }
        }
        val tag: String = "MicSeatLayout"
        abstract val spanCount: Int
        abstract fun getSpanSize(position: Int): Int
        open fun getSpanOverride(index: Int, edgePos: Int): Int? = null
        open fun applyItemOffsets(index: Int, outRect: Rect, isRtl: Boolean) { }

        object TenSpanLayout : MicSeatLayout() {
            override val spanCount = 10
            /**
             * Positions 0 and 1 each take 5 of the 10 spans, so they share the first row. Every
             * later seat takes 2 spans, so positions 2 to 6 fill the second row with five seats.
             */
            override fun getSpanSize(position: Int): Int =
                when (position) { 0,1 -> 5; else -> 2 }

            /**
             * Only seats 0 and 1 get a 93dp inset, on their outer sides, so the pair is pushed
             * toward the middle. Under RTL the sides are mirrored, because seat 0 is then drawn on
             * the right.
             */
            override fun applyItemOffsets(index: Int, outRect: Rect, isRtl: Boolean) {
                val push = dpToPxApp(93)
                when (index) {
                    0 -> if (isRtl) outRect.right = push else outRect.left = push
                    1 -> if (isRtl) outRect.left  = push else outRect.right = push
                }
            }
        }
        object FiveSpanLayout : MicSeatLayout() {
            override val spanCount = 5
            override fun getSpanSize(position: Int) = 1
        }
        object TwoSpanPaddedLayout : MicSeatLayout() {
            override val spanCount = 2
            override fun getSpanSize(position: Int): Int = 1
            /**
             * Both pixel values are computed once, when this object is first accessed, using the
             * density the conversion sees at that moment.
             */
            val topPx = dpToPxApp(40)
            val sidePx = dpToPxApp(55)
            /**
             * With spanCount 2, seats 0 and 1 form the first row. They are the only seats that get
             * 40dp of top space and 55dp on their outer sides.
             */
            override fun applyItemOffsets(index: Int, outRect: Rect, isRtl: Boolean) {
                when (index) {
                    0 -> { outRect.top = topPx; if (isRtl) outRect.right = sidePx else outRect.left = sidePx }
                    1 -> { outRect.top = topPx; if (isRtl) outRect.left  = sidePx else outRect.right = sidePx }
                }
            }
        }

        object FourSpanLayout : MicSeatLayout() {
            override val spanCount = 4
            /**
             * Position 0 fills all 4 spans and sits alone in the first row. Each later seat takes
             * 1 span, so they fall into rows of four.
             */
            override fun getSpanSize(position: Int) = if (position == 0) 4 else 1
        }

        object FiveSpanPlainLayout : MicSeatLayout() {
            override val spanCount = 5
            override fun getSpanSize(position: Int) = 1
        }

        object FiveSpanFramedLayout : MicSeatLayout() {
            override val spanCount = 5
            override fun getSpanSize(position: Int) = 1
        }
    }

    // 当前布局
    private var layout: MicSeatLayout = MicSeatLayout.forMode(currentMode)
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(activity.application)
    }
    /**
     * The view model is scoped to the activity and created on first access, which happens in
     * bindObservers.
     */
    private val micSeatsViewModel: MicSeatsViewModel by activity.viewModels {
        createViewModelFactory()
    }
    // Layout就绪后回调：麦位布局已重新测量并完成刷新
    private fun notifyLayoutReady() {
        onLayoutReady?.invoke()
    }
    /*布局管理器*/
    private fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(recyclerView.context, layout.spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // This reads layout at call time rather than capturing it, so after setMicMode
                // swaps layout and clears the span cache, the same lookup returns the new sizes.
                override fun getSpanSize(position: Int): Int = layout.getSpanSize(position)
            }
        }
    }
    /**
     * The manager is created lazily but first touched in init, so the spanCount it starts with
     * comes from the initial MODE_NORMAL layout.
     */
    private val layoutManager: GridLayoutManager by lazy { createLayoutManager() }
    val getMicMode:Int
        get() = currentMode

    init {
        // 设置RecyclerView布局管理器
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                //入参
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A view that is being removed or is not yet bound reports NO_POSITION; it then
                // returns early and gets no offsets.
                val pos = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
                val isRtl = parent.layoutDirection == android.util.LayoutDirection.RTL
                layout.applyItemOffsets(pos, outRect, isRtl)
            }
        })
        // The observers run only after the decoration is attached, so a mode value that is already
        // held is applied to a fully set-up RecyclerView.
        bindObservers()
    }

    /* 注册浮窗动作和观察者 */
    private fun bindObservers() {
        // --- 1. 浮窗 SoundSize ---
        FloatyHelper.addAction(activity, "SoundSize 1.2") {
             // Each floating action writes the companion soundSize, a single value shared by every
             // instance of this class.
             soundSize = 1.2f
        }
        FloatyHelper.addAction(activity, "SoundSize 1.3") {
             soundSize = 1.3f
        }
        FloatyHelper.addAction(activity, "SoundSize 1.4") {
             soundSize = 1.4f
        }
        FloatyHelper.addAction(activity, "SoundSize 1.5") {
             soundSize = 1.5f
        }
        FloatyHelper.addAction(activity, "SoundSize 1.6") {
             soundSize = 1.6f
        }
        // --- 2. 踢出观察者 ---
        viewModel.getRoomModeSwitchKickLiveData().observe(activity) { reason ->
            fun kick(){
                ToastUtils.showToastMessage(R.string.mic_mode_switch_kicked.getFormattedString())
            }
            // The kick reason is not read; every emission shows the same toast.
            kick()
        }
        // --- 3. 麦位模式观察者 ---
        viewModel.micModeLiveData.observe(activity) { mode ->
            fun changeMode(mode: Int) {
                /*模式可能是从接口获取的 也有可能是其他人切换的*/
                setMicMode(mode)
            }
            // LiveData delivers its latest value to a new observer once the activity is started,
            // so a mode already held is applied here at startup.
            changeMode(mode)
        }
        // --- 4. 麦位点击观察者 ---
        micSeatsViewModel.seatIndex.observe(activity) { position ->
            fun handleSeatClick(position: Int) {
                // 3. 显示对话框
                activity.supportFragmentManager.let { fm ->
                    CommDialogFragment.newWithButtons(
                        "",
                        R.string.mic_mode_switch_confirm.getFormattedString(),
                        R.string.confirm.getFormattedString(),
                        R.string.cancel.getFormattedString(),
                        object : CommDialogFragment.ConfirmCancelListener {
                            override fun onConfirm() {
                                // The coroutine belongs to the lifecycle's scope. If that
                                // lifecycle is destroyed during the 300ms delay, no request is
                                // sent.
                                lifecycle.lifecycleScope.launch {
                                    delay(300)
                                    // 麦位弹窗-确定点击意味着切换模式
                                    requestUpdateRoomInfo(position)
                                }
                            }

                            override fun onCancel() {
                                // 无操作，免空实现
                            }
                        }
                    ).show(fm, "MicModeCommConfirmDialog")
                }
            }
            // If seatIndex already holds a value when this observer registers, the dialog opens
            // for that value once the activity is started.
            handleSeatClick(position)
        }
    }
    //x悬浮体 需要的字段--声音的大小
    companion object SoundSizeCompanion {
        /**
         * The default is 1.3. The value lives in the companion, so it outlasts any single
         * instance.
         */
        var soundSize = 1.3f
    }
    /** 设置麦位模式 */
    fun setMicMode(mode: Int) {
        fun setMicMode() {
            // Repeating the same mode returns early, so duplicate LiveData values never reset the
            // adapter or the layout.
            if (currentMode == mode) return
            // The adapter and currentMode are updated even when the layout object stays the same.
            // For example, switching from mode 2 to mode 9 resolves to FiveSpanLayout both times,
            // so nothing is invalidated and onLayoutReady is not called.
            micSeatAdapter.setSeatLayout(mode)
            currentMode = mode
            
            // 只更新布局和边界，数据列表保持不变
            val newLayout = MicSeatLayout.forMode(mode)
            if (newLayout != layout) {
                layout = newLayout
                // Setting spanCount on the GridLayoutManager also requests a new layout pass.
                layoutManager.spanCount = layout.spanCount
                // 1) 清理旧的 SpanIndex 缓存（必须）
                layoutManager.spanSizeLookup.invalidateSpanIndexCache()
                // 2) 使旧的 ItemDecoration 结果失效（否则偏移不会立刻重算）
                recyclerView.invalidateItemDecorations()
                // 3) 在下一帧重测量并完成布局后，再回调
                recyclerView.post { notifyLayoutReady() }
            }
        }
        setMicMode()
    }

    /** 显示底部麦位模式选择框 */
    fun showBottomMicModeDialog() {
        // 显示底部模式选择框并执行后续逻辑
        BottomMicModeDialog
            .newInstance(getMicMode)
            .show(activity.supportFragmentManager, "BottomMicModeDialog")
    }

    /** 更新房间信息 */
    private fun requestUpdateRoomInfo(position: Int) {
        // The clicked seat index becomes mic_num_mode, and the room id comes from
        // CurrentRoomCache.
        val request = UpdateRoomPropertyRequest().apply {
            this.rid = CurrentRoomCache.getInstance().getRid()
            this.mic_num_mode = position
        }

        // This call does not change currentMode itself. The grid switches only when setMicMode
        // runs, and in this class that happens through micModeLiveData.
        viewModel.updateRoomInfo(null, request)
    }
}
