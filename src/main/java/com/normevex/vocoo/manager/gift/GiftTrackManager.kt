/*
 * Shows incoming gifts as up to three stacked rows in a container, with one manager per key plus a
 * shared default. showGift checks a gift and posts it to the main-thread handler, where
 * processGift does one of three things: merges it into a row with the same combo id, fills a free
 * slot from the bottom up, or, when all three slots are taken, removes one row and puts the new
 * gift in that slot. Rows are pooled views placed by top margin from their slot index and kept in
 * a list sorted by slot. Each row slides in, and a handler timer then fades it out and returns its
 * view to the pool. attachContainer must be called before any gift can show.
 */
package com.normevex.vocoo.manager.gift

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import base.widget.text.CustomTextView
import com.google.android.material.imageview.ShapeableImageView
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.widget.anim.pag.PagAnimationView
import com.normevex.vocoo.widget.keybord.utils.DensityUtils
import common.utils.LogHelper
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 高性能礼物跟踪管理器
 *
 * 主要特性：
 * - 点对点直接更新，避免重建所有View
 * - View回收到对象池，复用减少创建开销
 * - 精确定位，局部更新只影响必要的View
 * 
 * 支持多实例：
 * - 按 key 各自维护独立的实例
 */
class GiftTrackManager private constructor(context: Context) {

    /**
     * Keeps the application context rather than the caller's, since managers are held in static
     * fields of the companion.
     */
    private val appContext = context.applicationContext
    // 轨道容器
    private var trackContainer: ViewGroup? = null
    /**
     * One on-screen row: its view, the model it shows (changed in place by combo updates), its
     * slot index 0..2, its pending removal timer, and whether it is pinned while entering. Only
     * addGiftAt creates pinned rows, and onEnterFinished unpins them; recalculatePositions never
     * moves a pinned row.
     */
    private data class GiftViewInfo(
        val view: View,
        var gift: GiftAnimModel,
        var position: Int,        // 0=top
        var removeRunnable: Runnable? = null,
        var isFixedPosition: Boolean = false,  // Fixed position until entrance animation completes
        val comboId: String? = null      // Combo identifier, timer reset and lookup when consecutive gifts
    )

    // 配置参数
    private val maxTracks = 3
    /**
     * Sizes are in dp. calcTopMargin adds height and spacing, so slot n starts at n*55dp, and
     * setupContainer sizes the container to 3*50 + 2*5 = 160dp.
     */
    private val itemSpacing = 5f    // 5dp
    private val itemHeight = 50f   // 50dp

    // 数据结构
    private val gifts = mutableListOf<GiftViewInfo>()
    
    // View对象池 - 复用View减少创建开销
    private val viewPool = mutableListOf<View>()
    /**
     * recycleView adds a view to the pool only while the pool holds fewer than this; any extra
     * view is released and not kept.
     */
    private val maxPoolSize = 5  // 对象池最大容量，3 显示 + 2 缓冲
    
    // 主线程处理器
    private val handler = Handler(Looper.getMainLooper())
    /**
     * scheduleRemoval uses comboRemovalDelay for comboable gifts and normalRemovalDelay otherwise.
     * The timer starts after the 300ms entry, so a normal row shows for about 300ms entering plus
     * 1000ms, then fades for 200ms.
     */
    private val normalRemovalDelay = 1000L  // Normal gift removal delay
    private val comboRemovalDelay = 2000L   // Combo gift removal delay
    private val enterDuration = 300L  // Enter duration
    private val exitDuration = 200L   // Exit duration
    private val moveDuration = 250L   // Movement duration

    // 单例 - 支持按 key 区分的独立实例
    companion object {
        private const val TAG = "GiftTrackManager"

        // 最小更新间隔
        private const val MIN_UPDATE_INTERVAL_MS = 80L
        
        // 固定尺寸常量
        private const val NORMAL_WIDTH_DP = 180  // 普通礼物宽度
        /**
         * applySizing uses the enlarged width with 4dp left and 2dp right padding for relation
         * gifts, and the normal width with 8dp on both sides for other gifts.
         */
        private const val ENLARGED_WIDTH_DP = 206  // 放大效果宽度
        private const val PADDING_DP_8 = 8  // 默认内边距
        private const val PADDING_DP_4 = 4   // 放大效果左内边距
        private const val PADDING_DP_2 = 2  // 放大效果右内边距
        
        // 默认实例
        @Volatile
        private var instance: GiftTrackManager? = null
        
        // 多实例管理
        private val instances = mutableMapOf<String, GiftTrackManager>()
        
        /**
         * Returns the shared default manager; this is the same as forKey with a null key.
         */
        @JvmStatic
        @JvmOverloads
        fun forContext(context: Context): GiftTrackManager {
            return forKey(context, null)
        }
        
        @JvmStatic
        @JvmOverloads
        fun forKey(context: Context, key: String?): GiftTrackManager {
            if (key != null) {
                synchronized(instances) {
                    return instances.getOrPut(key) {
                        GiftTrackManager(context.applicationContext)
                    }
                }
            } else {
                return instance ?: synchronized(this) {
                    instance ?: GiftTrackManager(context.applicationContext).also { instance = it }
                }
            }
        }
    }

    /**
     * 附加轨道容器
     */
    fun attachContainer(container: ViewGroup) {
        // Attaching resets the manager: setupContainer sizes the new container, removes its child
        // views, and empties both the row list and the pool.
        trackContainer = container
        setupContainer()
    }

    /**
     * 清理轨道
     * 注意：只清空当前实例的动画数据，不影响其他实例
     */
    fun clear() {
        // 取消所有待处理的延迟任务
        gifts.forEach { info ->
            info.removeRunnable?.let { handler.removeCallbacks(it) }
        }
        
        // 释放所有动画资源
        gifts.forEach { info ->
            releaseAnimation(info.view, includeMalleable = true)
        }
        
        // 释放对象池中的动画资源
        viewPool.forEach { view ->
            releaseAnimation(view, includeMalleable = true)
        }
        
        // 移除所有 View
        trackContainer?.removeAllViews()
        
        // 清空数据（只清空当前实例的数据，不影响其他实例）
        gifts.clear()
        // The pooled views are dropped after their PAG state was released above, so the next
        // obtainView inflates a fresh layout.
        viewPool.clear()
        
        // Removing every handler callback and message also drops processGift posts from showGift
        // that have not run yet. Clearing trackContainer makes later showGift calls warn and
        // return until attachContainer is called again.
        LogHelper.debug(TAG, "View pool cleared")
        
        // 移除所有 Handler 任务
        handler.removeCallbacksAndMessages(null)
        
        // 清空容器引用
        trackContainer = null
    }

    /**
     * 显示礼物
     */
    fun showGift(gift: GiftAnimModel) {
        // The ids are read only for logging. The gift is rejected when it has no play info, no
        // effects URL, or no attached container, and these checks run on the caller's thread
        // before the post.
        val giftId = gift.giftPlayInfo?.gid
        val userId = gift.sender?.uid
        val isComboable = gift.isComboable
        val comboId = gift.comboId
        val comboCount = gift.comboTotal
        LogHelper.debug(TAG,">>> showGift invoked: giftId=$giftId, userId=$userId, isComboable=$isComboable, comboId=$comboId, comboCount=$comboCount")

        if (gift.giftPlayInfo == null || gift.giftPlayInfo.effectsUrl == null) {
            LogHelper.warn(TAG,"Gift payload is empty")
            return
        }

        val container = trackContainer
        if (container == null) {
            LogHelper.warn(TAG,"Track container is not initialized")
            return
        }

        LogHelper.debug(TAG,"Current track size=${gifts.size}, maxTrackCount=$maxTracks")

        // Post to the main handler for processing
        handler.post {
            // processGift runs later on the main looper, after the caller's current message, so
            // rows change in the order gifts were posted.
            processGift(gift)
        }
    }

    /**
     * Process gift on the main handler
     */
    private fun processGift(gift: GiftAnimModel) {
        // 👇 Safety check: ensure current track count does not exceed limit
        if (gifts.size > maxTracks) {
            // While more rows exist than slots, the first list entries are removed at once without
            // animation until three remain. The list is sorted, so these are the lowest slot
            // numbers, i.e. the top rows.
            LogHelper.warn(TAG,"⚠️ Track size exceeds max limit: ${gifts.size} > $maxTracks, forcing cleanup")
            // Force cleanup of extra gifts
            while (gifts.size > maxTracks) {
                val toRemove = gifts.firstOrNull()
                if (toRemove != null) {
                    removeGift(toRemove, false)
                } else {
                    break
                }
            }
        }
        
        // 👇 Check whether to update combo count
        if (gift.isComboable) {
            // A comboable gift whose non-empty comboId matches a row still in the list updates
            // that row and takes no slot. onRemovalTimeout takes rows out of the list before they
            // fade, so a gift with that comboId arriving after the timeout starts a new row.
            val comboId = gift.comboId
            if (!comboId.isNullOrEmpty()) {
                // Find gift with same comboId
                val existingGift = gifts.find { it.comboId == gift.comboId }
                if (existingGift != null) {
                    LogHelper.debug(TAG,"🔥 Combo gift found with same combo_id=${gift.comboId}, updating combo count")
                    updateComboGift(existingGift, gift)
                    return
                }
            }
        }

        LogHelper.debug(TAG,"Handler post executing, track size=${gifts.size}")
        // With a free slot the gift fills it; with all three slots filled, replaceGift swaps one
        // row out. Example: two rows shown leads to addGiftToTop, three rows to replaceGift.
        when {
            gifts.size < maxTracks -> {
                LogHelper.debug(TAG,"Slot available; calling addGiftToTop")
                addGiftToTop(gift)
            }
            gifts.size == maxTracks -> {
                LogHelper.debug(TAG,"All slots filled; calling replaceGift")
                replaceGift(gift)
            }
            else -> {
                LogHelper.error(TAG,"❌ Track size exceeds limit after check: ${gifts.size}, skipping gift")
            }
        }
    }

    /**
     * The new counts and relation fields are copied into the row's stored model so later rebinds
     * and timers see them. The stored model keeps its own isComboable and play info.
     */
    private fun updateComboGift(existingGift: GiftViewInfo, newGift: GiftAnimModel) {
        LogHelper.debug(TAG,"🔥 updateComboGift: comboId=${newGift.comboId}, oldComboCount=${existingGift.gift.comboTotal}, newComboCount=${newGift.comboTotal}")
        
        // Update combo count and gift count
        existingGift.gift.comboTotal = newGift.comboTotal
        existingGift.gift.giftNum = newGift.giftNum
        // Update relation payload when combo gifts update fields
        existingGift.gift.relationshipTrackRelationType = newGift.relationshipTrackRelationType
        existingGift.gift.relationshipTrackReceiverAvatar = newGift.relationshipTrackReceiverAvatar
        
        // Update display
        bindComboViews(existingGift.view, newGift)
        bindAvatars(existingGift.view, existingGift.gift)
        // play=true replays the PAG effect, subject to the 80ms throttle in updateEffect; the
        // effect level is taken from newGift's combo total.
        updateEffect(existingGift.view, newGift, true)
        
        // Reset removal timer
        existingGift.removeRunnable?.let { handler.removeCallbacks(it) }
        // scheduleRemoval cancels any pending timer itself, so the row gets a full new delay
        // counted from this update. A row with a comboable stored model stays up while updates
        // arrive within comboRemovalDelay of each other.
        scheduleRemoval(existingGift)
        
        LogHelper.debug(TAG,"✅ Combo gift updated, timer reset to ${comboRemovalDelay}ms")
    }

    /**
     * 更新连击次数和礼物数量显示
     * 通过动画效果增强视觉反馈
     */
    private fun bindComboViews(view: View, gift: GiftAnimModel) {
        val comboCount = view.findViewById<TextView>(R.id.tv_combo_count)
        val singleGiftCount = view.findViewById<TextView>(R.id.tv_gift_count)

        val comboTotal = gift.comboTotal
        if (updateComboText(comboCount, comboTotal)) {
            // Counts of 1000 or more pop to 112% and smaller counts to 130%, each over 150ms and
            // back to 100% over another 150ms. The pulse runs only when updateComboText made the
            // count visible, which means a total above 1.
            val scale = if (comboTotal >= 1000) {
                1.12f  // More noticeable for large combo counts
            } else {
                1.3f   // Subtle but noticeable for small combo counts
            }
            comboCount.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(150)
                .withEndAction {
                    comboCount.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(150)
                        .start()
                }
                .start()
        }

        // A giftNum above 1 shows the per-send count, and 0 or 1 hides it. The requestLayout is
        // posted so it runs after the text change, and the wrap-content view is measured again.
        val giftNum = gift.giftNum
        if (giftNum > 1) {
            singleGiftCount.visibility = View.VISIBLE
            singleGiftCount.text = ResourceHelper.getFormattedString(
                R.string.live_send_num,
                giftNum.toString()
            )
            // 强制重新计算文本尺寸，避免缓存问题
            singleGiftCount.post {
                singleGiftCount.requestLayout()
            }
            return
        }
        singleGiftCount.visibility = View.GONE
    }

    /**
     * 添加礼物到顶部
     * bottom-up 填充策略，找到第一个空闲位置填充
     */
    private fun addGiftToTop(gift: GiftAnimModel) {
        // Despite the name, the search runs from the bottom slot upward. Example: an empty track
        // gives slot 2, rows at {2} give slot 1, rows at {1,2} give slot 0, and if a middle row
        // timed out leaving {0,2}, the new gift takes slot 1.
        LogHelper.debug(TAG,">>> addGiftToTop (bottom-up fill): giftId=${gift.giftPlayInfo.gid}, track size=${gifts.size}")
        
        // 安全检查
        if (gifts.size >= maxTracks) {
            LogHelper.warn(TAG,"⚠️ Cannot add gift, track already at max: ${gifts.size} >= $maxTracks")
            return
        }
        
        // trackContainer is read again here because it can change between showGift and this posted
        // call.
        val container = trackContainer ?: run {
            LogHelper.error(TAG,"Track container is null; cannot add gift")
            return
        }
        
        // bottom-up 填充策略，找到第一个空闲位置
        // 从底部(maxTracks-1)开始向上查找，找到第一个没被占用的位置
        val occupiedPositions = gifts.map { it.position }.toSet()
        val targetPosition: Int? = (maxTracks - 1 downTo 0).firstOrNull { it !in occupiedPositions }
        
        if (targetPosition == null) {
            LogHelper.error(TAG,"❌ No available position found (all occupied)")
            return
        }
        
        LogHelper.debug(TAG,"Found available position: $targetPosition, occupied: $occupiedPositions")
        
        // obtainView binds the content. The layout params are then replaced so the row has the
        // 50dp height and its slot's top margin before it is attached.
        val giftView = obtainView(gift)
        val topMargin = calcTopMargin(targetPosition)
        
        // 设置初始状态，避免闪现
        val height = DensityUtils.dp2px(itemHeight.toInt())
        giftView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            height
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            topMargin.also { this.topMargin = it }
        }
        giftView.alpha = 0f // 设置初始透明度为0，避免闪现
        giftView.visibility = View.VISIBLE
        
        // 创建 GiftViewInfo 并确保字段正确设置
        val giftInfo = GiftViewInfo(
            view = giftView,
            gift = gift,
            position = targetPosition,
            isFixedPosition = false,           // bottom-up 填充位置不固定
            comboId = gift.comboId
        )
        
        // 检查 giftView 是否已经有父容器
        giftView.parent?.let {
            LogHelper.warn(TAG,"⚠️ giftView already has parent before addView, removing it")
            (it as? ViewGroup)?.removeView(giftView)
        }
        
        try {
            // If addView throws, the view goes back to the pool and the gift is dropped without a
            // row.
            container.addView(giftView)
        } catch (e: Exception) {
            LogHelper.error(TAG,"❌ Failed to addView: ${e.message}")
            recycleView(giftView)
            return
        }
        
        // 更新数据结构，保持列表按位置有序
        val insertIndex = gifts.indexOfFirst { it.position > targetPosition }.takeIf { it >= 0 } ?: gifts.size
        gifts.add(insertIndex, giftInfo)
        
        // 最后启动进入动画
        animateIn(giftView) {
            // The removal timer starts only when the slide-in ends, so display time is counted
            // from full entry.
            scheduleAfterEnter(giftInfo)
        }
    }
    
    /**
     * 调度移除定时器（入场动画结束后）
     */
    private fun scheduleAfterEnter(giftInfo: GiftViewInfo) {
        // Delegates directly. Rows from addGiftToTop were added unpinned, so unlike
        // onEnterFinished there is nothing to release.
        scheduleRemoval(giftInfo)
    }

    /**
     * 移除礼物（直接移除，无动画）
     * @param executeAdjust 执行上移
     */
    private fun removeGift(
        target: GiftViewInfo,
        executeAdjust: Boolean = false
    ) {
        // Cancels the row's timer, drops the row from the list and recycles its view at once. With
        // executeAdjust false, the other rows keep their slots; every call in this class passes
        // false.
        LogHelper.debug(TAG,"Remove gift immediately (no animation): giftId=${target.gift.giftPlayInfo.gid}, position=${target.position}")
        target.removeRunnable?.let {
            handler.removeCallbacks(it)
        }
        target.removeRunnable = null
        val removed = gifts.remove(target)
        LogHelper.debug(TAG,"Removed from list: removed=$removed, remaining=${gifts.size}")
        
        // 直接移除，跳过动画
        recycleView(target.view)
        
        // When requested, unpinned rows are packed upward into free slots and their margins are
        // set without animation.
        if (executeAdjust) {
            recalculatePositions()
            refreshPositions(animated = false)
        }
    }

    /**
     * Replace gift
     */
    private fun replaceGift(newGift: GiftAnimModel) {
        val isGiftForMe = isGiftForCurrentUser(newGift)
        LogHelper.debug(TAG,"=== start replaceGift ===")
        LogHelper.debug(TAG,"New gift: giftId=${newGift.giftPlayInfo.gid}, userId=${newGift.sender?.uid}, priority=${newGift.giftPlayInfo.level}, isGiftForMe=$isGiftForMe, isComboable=${newGift.isComboable}, comboId=${newGift.comboId}")
        LogHelper.debug(TAG,"Current track list size=${gifts.size}")

        // 列出当前所有礼物
        gifts.forEachIndexed { index, info ->
            LogHelper.debug(TAG,"  list[$index]: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}, priority=${info.gift.giftPlayInfo.level}, isComboable=${info.gift.isComboable}, comboId=${info.comboId}")
        }

        // Select which gift can be replaced based on gift ownership
        val targetGift = if (isGiftForMe) {
            // When gift is for current user, replace bottom slot (prefer non-fixed)
            val nonFixedGifts = gifts.filter { !it.isFixedPosition }
            // A gift addressed to the current user takes the lowest unpinned row, meaning the
            // highest position. If every row is pinned, it takes the last list entry, which is the
            // bottom-most row because the list is sorted.
            val bottomGift = if (nonFixedGifts.isNotEmpty()) {
                nonFixedGifts.maxByOrNull { it.position }
            } else {
                gifts.lastOrNull() ?: gifts.firstOrNull()
            }
            LogHelper.debug(TAG,"Gift is for current user, replace bottom slot (isFixed=${bottomGift?.isFixedPosition})")
            bottomGift
        } else {
            // Otherwise replace lowest priority (prefers non-fixed slots)
            val lowestPriorityGift = findLowestPriority(gifts)
            LogHelper.debug(TAG,"Gift not for current user, replace lowest priority slot")
            lowestPriorityGift
        }

        if (targetGift == null) {
            LogHelper.warn(TAG,"❌ No replaceable gift found")
            return
        }

        val targetIndex = gifts.indexOf(targetGift)
        LogHelper.debug(TAG,"Target replacement index=$targetIndex")

        if (targetIndex < 0 || targetIndex >= gifts.size) {
            LogHelper.error(TAG,"❌ Target index invalid: targetIndex=$targetIndex, size=${gifts.size}")
            return
        }

        // The freed slot number is saved before removal so the new gift lands exactly where the
        // old row was while the other rows keep their slots.
        val removedPosition = gifts[targetIndex].position
        LogHelper.debug(TAG,"Removing target gift: giftId=${gifts[targetIndex].gift.giftPlayInfo.gid}, position=$removedPosition")
        removeGift(gifts[targetIndex], false)  // 立即移除，跳过动画

        // 防御性检查：确保移除后轨道大小不超限
        if (gifts.size >= maxTracks) {
            LogHelper.error(TAG,"❌ Track still full after removal: ${gifts.size} >= $maxTracks")
            return
        }

        // addGiftAt pins the new row while it enters, so recalculatePositions places the remaining
        // rows around it and does not move it.
        LogHelper.debug(TAG,"Adding new gift at position $removedPosition (was at index $targetIndex)")
        // 添加新礼物（放在原位置，不refresh，避免影响其他礼物）
        addGiftAt(newGift, removedPosition)
        LogHelper.debug(TAG,"=== replaceGift done ===")
    }

    /**
     * 判断礼物是否属于当前用户
     */
    private fun isGiftForCurrentUser(gift: GiftAnimModel): Boolean {
        // True when any receiver uid equals the session's current user id; an empty receiver list
        // gives false.
        val giftUserIds = gift.receiverList.map { it.uid }
        val result = giftUserIds.contains(getCurrentUserId())
        LogHelper.debug(TAG, "Check gift target: giftUserIds=$giftUserIds, currentUserId=${getCurrentUserId()}, result=$result")
        return result
    }

    private fun getCurrentUserId(): Long {
        return UserSessionManager.getInstance().userId
    }

    /**
     * Get track width
     */
    private fun getTrackWidth(): Float {
        // Use container width; fallback to root or screen width
        val container = trackContainer
        // Uses the container's laid-out width, then the root view's, then the display width. A
        // container not yet measured (width 0) therefore still gets a full-width slide distance.
        val width = container?.width?.takeIf { it > 0 }
            ?: container?.rootView?.width?.takeIf { it > 0 }
            ?: appContext.resources.displayMetrics.widthPixels
        
        return width.toFloat()
    }

    /**
     * 获取根视图宽度，无效时回退到屏幕宽度
     */
    private fun getRootWidth(view: View): Int {
        // Used by setupContainer as the container's minimum width; a root whose width is 0 falls
        // back to the display width.
        return view.rootView?.width?.takeIf { it > 0 }
            ?: appContext.resources.displayMetrics.widthPixels
    }


    /**
     * Takes the oldest pooled view first (index 0) while recycleView appends, so the pool is used
     * in FIFO order. Any parent left on the view is detached before binding.
     */
    private fun obtainView(gift: GiftAnimModel): View {
        val view: View
        if (viewPool.isNotEmpty()) {
            view = viewPool.removeAt(0)
            LogHelper.debug(TAG,"Reuse view from pool, pool size: ${viewPool.size}")
        } else {
            view = createGiftView()
            LogHelper.debug(TAG,"Create new view, pool is empty")
        }
        
        // 确保回收的 View 已被清理（没有父容器）
        view.parent?.let {
            LogHelper.warn(TAG,"⚠️ View from pool still has parent, removing it")
            (it as? ViewGroup)?.removeView(view)
        }
        
        bindGiftView(view, gift)
        return view
    }
    
    /**
     * 创建礼物 View
     */
    private fun createGiftView(): View {
        // The layout is inflated without a parent, so no layout params come from the XML root. The
        // 50dp FrameLayout params are set here and replaced again when the row is placed.
        val view = LayoutInflater.from(appContext)
            .inflate(R.layout.item_gift_track, null)
        
        // 设置初始布局参数
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            DensityUtils.dp2px(itemHeight.toInt())
        )
        
        // 允许内部容器的放大效果不被裁剪
        // 如果 item_gift_track 的根布局是 ViewGroup，可以设置 clipChildren
        if (view is ViewGroup) {
            view.clipChildren = false
            view.clipToPadding = false
        }
        
        // The PAG view starts hidden, non-looping, at 24 fps, and does not release on detach. A
        // pooled view therefore keeps its loaded asset, and the path tag used by updateEffect
        // still matches what is loaded.
        val pagView = view.findViewById<com.normevex.vocoo.widget.anim.pag.PagAnimationView>(R.id.pag_effect)
        pagView?.apply {
            setLoop(false)  // 关闭循环，避免残影
            setFrameRate(24f)
            // 初始化释放行为：避免从重用视图复用内容
            setReleaseOnDetach(false)
            // 初始状态不可见，避免任何残影
            visibility = View.GONE
        }
        return view
    }

    /**
     * Fully rebinds a new or pooled view, writing again every field a previous gift may have set:
     * avatars, texts, counts, effect size and background.
     */
    private fun bindGiftView(view: View, gift: GiftAnimModel) {
        val fromName = view.findViewById<CustomTextView>(R.id.tv_from_name)
        val message = view.findViewById<CustomTextView>(R.id.tv_message)
        val giftIcon = view.findViewById<AppCompatImageView>(R.id.iv_gift_icon)
        val singleGiftCount = view.findViewById<TextView>(R.id.tv_gift_count)
        val comboCount = view.findViewById<TextView>(R.id.tv_combo_count)

        bindAvatars(view, gift)

        // The message text comes from GiftMessageFormatter, and the sender name falls back to an
        // empty string when there is no sender.
        val expression = GiftMessageFormatter.formatRoomGift(gift, 0)
        fromName.text = gift.sender?.nickname ?: ""
        message.text = expression
        
        // 更新单个礼物数量显示
        val giftNum = gift.giftNum
        if (giftNum > 1) {
            singleGiftCount.visibility = View.VISIBLE
            singleGiftCount.text = ResourceHelper.getFormattedString(
                R.string.live_send_num,
                giftNum.toString()
            )
            // 强制重新计算文本尺寸，避免缓存问题
            singleGiftCount.post {
                singleGiftCount.requestLayout()
            }
        } else {
            singleGiftCount.visibility = View.GONE
        }

        // 更新连击次数
        val comboTotal = gift.comboTotal
        // Only the count's visibility and text are set here; the scale pulse is run only by
        // bindComboViews on combo updates.
        updateComboText(comboCount, comboTotal)

        // Use ImageHelper for unified image loading
        ImageHelper.loadWithPlaceholder(
            giftIcon,
            gift.giftPlayInfo.icon,
            R.drawable.ic_default_avatar,
            true  // enable memory cache
        )

        updateEffect(view, gift, gift.isComboable) // Comboable gifts animate; single gifts do not
    }

    /**
     * A known relation type with a receiver avatar shows the sender and receiver side by side; any
     * other gift shows only the sender's avatar. A missing URL is passed as an empty string, and
     * ImageHelper gets the default avatar as placeholder.
     */
    private fun bindAvatars(view: View, gift: GiftAnimModel) {
        val singleAvatar = view.findViewById<ShapeableImageView>(R.id.iv_avatar)
        val pairContainer = view.findViewById<View>(R.id.layout_pair_avatar)
        val leftAvatar = view.findViewById<ShapeableImageView>(R.id.iv_sender_avatar)
        val rightAvatar = view.findViewById<ShapeableImageView>(R.id.iv_receiver_avatar)

        val relationType = getRelationType(gift)

        if (relationType != null) {
            singleAvatar.visibility = View.GONE
            pairContainer.visibility = View.VISIBLE
            // Force LTR layout so avatar order is fixed.
            pairContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR

            val senderAvatar = gift.sender?.avatar.orEmpty()
            ImageHelper.loadWithPlaceholder(
                leftAvatar,
                senderAvatar,
                R.drawable.ic_default_avatar,
                true    // enable memory cache
            )

            val receiverAvatar = gift.relationshipTrackReceiverAvatar.orEmpty()
            ImageHelper.loadWithPlaceholder(
                rightAvatar,
                receiverAvatar,
                R.drawable.ic_default_avatar,
                true    // enable memory cache
            )
        } else {
            pairContainer.visibility = View.GONE
            singleAvatar.visibility = View.VISIBLE

            val imageUrl = gift.sender?.avatar.orEmpty()
            ImageHelper.loadWithPlaceholder(
                singleAvatar,
                imageUrl,
                R.drawable.ic_default_avatar,
                true    // enable memory cache
            )
        }
    }

    /**
     * 更新连击次数显示
     * @return 是否显示连击次数
     */
    private fun updateComboText(comboCount: TextView, targetCount: Int): Boolean {
        // 取消之前的动画
        comboCount.animate().cancel()
        // Any running pulse is cancelled and the scale reset first, so a new update does not start
        // from a half-scaled view.
        comboCount.scaleX = 1f
        comboCount.scaleY = 1f
        
        // A total of 1 or less hides the count and returns false, so bindComboViews skips the
        // pulse.
        if (targetCount <= 1) {
            comboCount.visibility = View.GONE
            return false
        }

        comboCount.visibility = View.VISIBLE
        comboCount.text = ResourceHelper.getFormattedString(R.string.live_send_num, targetCount.toString())
        // 强制重新计算文本尺寸，避免缓存问题
        comboCount.post {
            comboCount.requestLayout()
        }
        return true
    }

    /**
     * 更新动画效果
     * @param play 是否播放 PAG 效果
     */
    private fun updateEffect(view: View, gift: GiftAnimModel, play: Boolean) {
        val effectBackground = view.findViewById<View>(R.id.effect_background)
        val pagEffect = view.findViewById<PagAnimationView>(R.id.pag_effect)

        val relationType = getRelationType(gift)
        // Sizing is applied before the branch, so relation gifts get the 206dp width and all other
        // gifts 180dp.
        applySizing(view, relationType != null)
        // Relation gifts use their relation badge as background and have no PAG effect. Releasing
        // here clears any asset left from the view's previous gift.
        if (relationType != null) {
            effectBackground?.setBackgroundResource(relationType.iconRes)
            releaseAnimation(view, includeMalleable = true)
            return
        }

        // Only comboable gifts move up levels by combo total; all other gifts use DEFAULT.
        val effectLevel = when {
            gift.isComboable -> EffectLevel.forComboCount(gift.comboTotal)
            else -> EffectLevel.DEFAULT
        }

        effectBackground?.setBackgroundResource(effectLevel.backgroundRes)

        // Combo gifts show the PAG effect
        if (gift.isComboable && pagEffect != null) {
            // 配置 PAG 视图
            pagEffect.apply {
                setLoop(false)
                setFrameRate(24f)
                // Disable auto-release because this view keeps file tag for reuse
                setReleaseOnDetach(false)
                // RTL: use scaleX to flip horizontally
                scaleX = if (isRtl()) -1f else 1f
            }

            // The last play time is stored in the view tag keyed R.id.pag_effect. Example: plays
            // at t=1000 and t=1050 mean the second is skipped (50 < 80), while t=1090 would play.
            // releaseAnimation clears this tag, so a recycled view plays at once.
            if (play) {
                // 限流：最小更新间隔内不重复播放
                val currentTime = SystemClock.uptimeMillis()
                val lastUpdateTime = pagEffect.getTag(R.id.pag_effect) as? Long ?: 0L
                if (currentTime - lastUpdateTime >= MIN_UPDATE_INTERVAL_MS) {
                    // 更新最后更新时间
                    pagEffect.setTag(R.id.pag_effect, currentTime)
                    // The tag keyed R.id.effect_container holds the asset path last loaded into
                    // this PAG view. An unchanged level restarts the loaded animation, and a new
                    // level loads the new asset and records its path.
                    val currentTag = pagEffect.getTag(R.id.effect_container) as? String
                    // 初始可见
                    pagEffect.visibility = View.VISIBLE
                    if (currentTag == effectLevel.pagPath) {
                        // 同一路径：不做 unload，直接复用 + rewind
                        pagEffect.restart()
                    } else {
                        // 路径不同：记录新路径后加载
                        pagEffect.setTag(R.id.effect_container, effectLevel.pagPath)
                        pagEffect.loadAsset(effectLevel.pagPath, true)
                    }
                }
            }
        } else {
            // Non-combo gifts get a rewound, hidden and reset PAG view.
            releaseAnimation(view, includeMalleable = true)
        }
    }

    /**
     * Maps the gift's relationship type code to the badge background shown behind relation gifts.
     */
    private enum class RelationType(val value: Int, @param:DrawableRes val iconRes: Int) {
        HABIBI(1, R.drawable.bg_gift_track_icon_habibi),
        BESTIE(2, R.drawable.bg_gift_track_icon_bestie),
        CP(3, R.drawable.bg_gift_track_icon_cp),
        CONFIDANT(4, R.drawable.bg_gift_track_icon_confidant);

        companion object {
            /**
             * A null code or a code with no match returns null, and the gift is then drawn as a
             * normal gift.
             */
            fun fromValue(value: Int?): RelationType? {
                return values().firstOrNull { value != null && it.value == value }
            }
        }
    }

    /**
     * Needs both a non-blank receiver avatar and a known type code; a known type without a
     * receiver avatar still gives null.
     */
    private fun getRelationType(gift: GiftAnimModel): RelationType? {
        val hasReceiverAvatar = !gift.relationshipTrackReceiverAvatar.isNullOrBlank()
        if (!hasReceiverAvatar) {
            return null
        }
        return RelationType.fromValue(gift.relationshipTrackRelationType)
    }

    /**
     * PAG 效果等级（按连击绝对数量分档）
     * - 绝对数量从小到大依次切档；level_04 兜底
     */
    private enum class EffectLevel(
        val maxCombo: Int,
        @param:DrawableRes val backgroundRes: Int,
        val pagPath: String
    ) {
        DEFAULT(10, R.drawable.bg_gift_track_effects_default, "pag/bg_gift_track_effects_default.pag"),
        LEVEL_01(33, R.drawable.bg_gift_track_effects_level_01, "pag/bg_gift_track_effects_level_01.pag"),
        LEVEL_02(77, R.drawable.bg_gift_track_effects_level_02, "pag/bg_gift_track_effects_level_02.pag"),
        LEVEL_03(177, R.drawable.bg_gift_track_effects_level_03, "pag/bg_gift_track_effects_level_03.pag"),
        LEVEL_04(Int.MAX_VALUE, R.drawable.bg_gift_track_effects_level_04, "pag/bg_gift_track_effects_level_04.pag");

        companion object {
            /**
             * Returns the first level whose maxCombo is at least the count: 1–10 DEFAULT, 11–33
             * LEVEL_01, 34–77 LEVEL_02, 78–177 LEVEL_03, and 178 up LEVEL_04. Counts below 1 count
             * as 1. Example: 40 gives LEVEL_02. LEVEL_04's Int.MAX_VALUE bound means first always
             * finds a match.
             */
            fun forComboCount(comboCount: Int): EffectLevel {
                val normalized = comboCount.coerceAtLeast(1)

                return values().first { normalized <= it.maxCombo }
            }
        }
    }

    /**
     * 动画进入 - 组合：整体从屏幕边缘平移 + 淡入
     */
    private fun animateIn(view: View, onFinish: () -> Unit) {
        // Set visibility first to avoid init issues
        view.visibility = View.VISIBLE
        
        // The slide starts one full track width off the leading edge: to the left in LTR (negative
        // X) and to the right in RTL. Example: a 1080px track in LTR starts at -1080 and moves to
        // 0 over 300ms while fading from 0 to 1.
        val trackWidth = getTrackWidth()
        val initialTranslationX = if (!isRtl()) -trackWidth else trackWidth
        val initialAlpha = 0f
        
        // Set initial state to avoid issues
        view.translationX = initialTranslationX
        view.alpha = initialAlpha
        
        view.animate()
            .translationX(0f)
            .alpha(1f)
            .setDuration(enterDuration)
            .withEndAction {
                finishEnter(view, onFinish)
            }
            .start()
    }

    /**
     * Reads the layout direction from the container's configuration; with no container attached it
     * reports LTR.
     */
    private fun isRtl(): Boolean {
        val container = trackContainer ?: return false
        val config = container.resources.configuration ?: return false
        return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Sets the final values in case the animation stopped short, then runs the caller's step:
     * starting the removal timer, after first unpinning the row for rows placed by addGiftAt.
     */
    private fun finishEnter(view: View, onFinish: () -> Unit) {
        // 动画完成后重置所有状态
        view.translationX = 0f
        view.alpha = 1f  // 确保完全不透明
        onFinish()
    }

    /**
     * 动画淡出（用于移除操作）
     * 
     * @param view 目标礼物视图
     * @param onFinish 动画完成回调
     */
    private fun animateOut(view: View, onFinish: () -> Unit) {
        // 检查布局参数
        val layoutParams = view.layoutParams
        // A row without FrameLayout params skips the fade and finishes at once, so it is still
        // recycled.
        if (layoutParams !is FrameLayout.LayoutParams) {
            LogHelper.error(TAG,"布局参数为空，无法播放退出动画")
            onFinish()
            return
        }
        
        // Reset translationY
        view.translationY = 0f
        
        // 使用 ViewPropertyAnimator 执行淡出
        view.animate()
            .alpha(0f)
            .setDuration(exitDuration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                finishExit(view, onFinish)
            }
            .start()
    }
    
    /**
     * Restores full opacity before the callback; recycleView sets alpha to 1 again before pooling.
     */
    private fun finishExit(view: View, onFinish: () -> Unit) {
        view.alpha = 1f
        onFinish()
    }

    /**
     * 回收 View 到对象池
     */
    private fun recycleView(view: View) {
        // Cancel all ongoing animations
        view.animate().cancel()
        // Clear View animations
        view.clearAnimation()
        
        // Release effect animations
        releaseAnimation(view, includeMalleable = true)
        
        // 无条件从父容器移除 View，包括初始状态的不可见 View
        // 这样可以避免 giftView 进入 viewPool 时仍然有父容器的问题
        val currentParent = view.parent
        // The view is detached from whatever parent it has, whether that is the track container or
        // any other ViewGroup.
        if (currentParent != null) {
            // 确保只从正确的 trackContainer 中移除
            if (currentParent === trackContainer) {
                trackContainer?.removeView(view)
                LogHelper.debug(TAG,"Removed view from trackContainer")
            } else {
                // 如果不是从 trackContainer 的 View，尝试从当前父容器移除
                LogHelper.warn(TAG,"⚠️ View has unexpected parent: ${currentParent.javaClass.simpleName}, removing it")
                (currentParent as? ViewGroup)?.removeView(view)
            }
        }
        
        // 双重检查：确保 View 确实已经从父容器中移除
        if (view.parent != null) {
            // A second removal is tried here; a view that still has a parent after this is not
            // pooled below.
            LogHelper.error(TAG,"❌ Failed to remove view from parent, forcing removal")
            // 再次尝试从当前父容器移除
            (view.parent as? ViewGroup)?.removeView(view)
        }
        
        // Check ViewPool size
        if (viewPool.size < maxPoolSize) {
            // 最终检查：确保 View 没有父容器才放入 viewPool
            // 如果此时仍然有父容器，说明前面的移除操作失败了，不应该放入 viewPool
            if (view.parent != null) {
                LogHelper.error(TAG,"❌ View still has parent after removal, not adding to pool")
                return
            }
            // Reset View properties before returning to pool to avoid init issues
            view.alpha = 1f
            // Transforms are reset and the view hidden so it leaves the pool clean. Whoever places
            // it sets alpha and visibility again.
            view.translationX = 0f
            view.translationY = 0f
            // 确保 View 状态正确
            view.visibility = View.GONE
            // Only return to pool when the view has no parent
            viewPool.add(view)
            LogHelper.debug(TAG,"Recycle view to pool, pool size: ${viewPool.size}")
        } else {
            // 对象池已满，直接销毁这个 View
            releaseAnimation(view, includeMalleable = true)
            // When the pool already holds five views, the released view is not kept by this class.
            LogHelper.debug(TAG,"Pool is full, view removed and destroyed")
        }
    }

    /**
     * 彻底释放 View 的动画资源
     */
    private fun releaseAnimation(view: View, includeMalleable: Boolean) {
        // Always rewinds and hides the PAG view, resets its RTL flip and clears the throttle
        // timestamp. includeMalleable also forgets the loaded asset path and resets the player, so
        // the next play loads its asset again. Views without a PAG child are left as they are.
        val pagView = view.findViewById<PagAnimationView>(R.id.pag_effect)
        // 清理 PAG 视图
        pagView?.let {
            // 重置视图状态
            it.rewind()
            it.visibility = View.GONE
            it.scaleX = 1f
            // 清除复用标签与基础属性
            it.setTag(R.id.pag_effect, null)
            if (includeMalleable) {
                // Clear file reference only upon full release
                it.setTag(R.id.effect_container, null)
                it.reset()
            }
        }
    }

    /**
     * 找出优先级最低的礼物
     * 
     * 优先替换非固定（非入场中）的弹道，如果所有弹道都是固定的，才从所有中挑选
     */
    private fun findLowestPriority(gifts: MutableList<GiftViewInfo>): GiftViewInfo? {
        // A lower level means a lower priority. Unpinned rows are searched first, and the whole
        // list only if every row is pinned. Ties go to the larger position, i.e. the row lower on
        // screen. Example: levels 2,1,1 in slots 0,1,2 pick the level-1 row in slot 2. An empty
        // list gives null.
        if (gifts.isEmpty()) return null

        // 1. 优先找非固定的弹道（可以替换）
        val nonFixedGifts = gifts.filter { !it.isFixedPosition }
        
        // 2. 如果有非固定的弹道，从非固定的中找优先级最低的
        // 如果全是固定的，才从所有中找
        val searchList = if (nonFixedGifts.isNotEmpty()) {
            LogHelper.debug(TAG,"Finding lowest priority from ${nonFixedGifts.size} non-fixed gifts (优先替换非固定弹道)")
            nonFixedGifts
        } else {
            LogHelper.debug(TAG,"All ${gifts.size} gifts are fixed, searching from all (所有弹道都是固定的)")
            gifts
        }

        var lowestPriorityGift: GiftViewInfo? = null
        var lowestPriority = Int.MAX_VALUE

        for (index in searchList.indices) {
            val giftInfo = searchList[index]
            val priority = giftInfo.gift.giftPlayInfo.level
            LogHelper.debug(TAG,"  index[${index}]: giftId=${giftInfo.gift.giftPlayInfo.gid}, priority=$priority, isFixed=${giftInfo.isFixedPosition}")
            if (priority < lowestPriority) {
                lowestPriority = priority
                lowestPriorityGift = giftInfo
            } else if (priority == lowestPriority) {
                // If priorities are equal, pick the one at the higher position
                if (lowestPriorityGift == null || giftInfo.position > lowestPriorityGift.position) {
                    lowestPriorityGift = giftInfo
                }
            }
        }

        LogHelper.debug(TAG,"Target found: giftId=${lowestPriorityGift?.gift?.giftPlayInfo?.gid}, priority=$lowestPriority, isFixed=${lowestPriorityGift?.isFixedPosition}")
        return lowestPriorityGift
    }

    /**
     * 设置容器
     */
    private fun setupContainer() {
        // The height in dp is 50*3 + 5*2 = 160, converted to px. A container with no params gets
        // new FrameLayout params. In every case the height and wrap-content width are forced
        // (gravity too for FrameLayout params), and the params are reassigned so the change takes
        // effect.
        val container = trackContainer ?: return
        
        // 计算容器高度：3个item高度 + 2个间距
        // 注意：itemHeight 单位是 dp，需要转换为 px
        val containerHeightDp = (itemHeight * maxTracks + itemSpacing * (maxTracks - 1))
        val containerHeight = DensityUtils.dp2px(containerHeightDp.toInt())
        
        val layoutParams: ViewGroup.LayoutParams = container.layoutParams ?: FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            containerHeight
        )
        
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.TOP or Gravity.START
            layoutParams.height = containerHeight
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
            container.layoutParams = layoutParams
        } else {
            // 无论哪种布局参数类型，都强制设置高度和宽度
            layoutParams.height = containerHeight
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = layoutParams
        }
        
        //防止宽度不够
        container.minimumWidth = getRootWidth(container)
        // The minimum width set just above keeps the wrap-content container at least as wide as
        // the root view or display.
        container.visibility = View.VISIBLE

        // 释放现有动画资源并清空对象池
        gifts.forEach { releaseAnimation(it.view, includeMalleable = true) }
        viewPool.forEach { releaseAnimation(it, includeMalleable = true) }
        
        // The container is emptied and both lists are cleared, so every attach starts from an
        // empty track.
        container.removeAllViews()
        gifts.clear()
        viewPool.clear()
        LogHelper.debug(TAG,"Container setup complete, view pool cleared")
    }

    /**
     * 点对点更新轨道位置
     * 关键：局部更新，只更新所有非固定的弹道位置
     */
    private fun refreshPositions(animated: Boolean) {
        // 重新计算目标位置（会自动跳过固定位置的礼物）
        recalculatePositions()

        // 点对点更新：遍历 gifts，跳过固定的，更新所有非固定的
        gifts.forEach { giftInfo ->
            if (giftInfo.isFixedPosition) {
                // Pinned rows stay where addGiftAt put them; only unpinned rows get new margins,
                // applied directly to their layout params.
                LogHelper.debug(TAG,"Skipping fixed-position gift: giftId=${giftInfo.gift.giftPlayInfo.gid}, position=${giftInfo.position}")
                return@forEach
            }
            
            val positionIndex = giftInfo.position
            applyTopMargin(giftInfo.view, positionIndex)
        }
    }

    /**
     * Recompute positions for all non-fixed gifts.
     * This excludes fixed positions by skipping them during calculation.
     * 
     * 确保所有非固定的礼物都被分配到可用位置（position <= maxTracks-1）
     */
    private fun recalculatePositions() {
        // 先收集所有固定位置
        val fixedPositions = gifts.filter { it.isFixedPosition }.map { it.position }.toSet()
        
        // Each unpinned row gets the k-th slot not held by a pinned row, where k is the number of
        // unpinned rows before it in the list. Example: for [A slot 0, N slot 1 pinned, B slot 2],
        // A takes free slot 0, while B skips 0 and the pinned slot 1 and takes slot 2.
        gifts.forEachIndexed { index, giftInfo ->
            if (giftInfo.isFixedPosition) {
                // Fixed gifts keep their position
                LogHelper.debug(TAG,"Fixed-position gift remains: giftId=${giftInfo.gift.giftPlayInfo.gid}, position=${giftInfo.position}")
            } else {
                // Calculate target position (skip fixed positions)
                // 找到第 nonFixedIndex 个非固定位置
                var nonFixedIndex = 0
                // Counts the unpinned rows before this one in the list; with at most three rows
                // this loop stays tiny.
                for (i in 0 until index) {
                    if (!gifts[i].isFixedPosition) {
                        nonFixedIndex++
                    }
                }
                
                // 找到第 nonFixedIndex 个可用位置（跳过固定位置）
                var targetPosition = 0
                var remaining = nonFixedIndex
                // 跳过所有已被固定的位置
                while (targetPosition < maxTracks && (targetPosition in fixedPositions || remaining-- > 0)) {
                    targetPosition++
                }
                
                // 确保 targetPosition 不超过 maxTracks-1
                if (targetPosition >= maxTracks) {
                    // When there are more unpinned rows than free slots, the count runs past the
                    // last slot, and such rows are clamped to the last slot.
                    LogHelper.warn(TAG,"⚠️ targetPosition exceeds max: $targetPosition >= $maxTracks, clamping to ${maxTracks - 1}")
                    targetPosition = maxTracks - 1
                }
                
                giftInfo.position = targetPosition
                LogHelper.debug(TAG,"Update non-fixed gift: giftId=${giftInfo.gift.giftPlayInfo.gid}, listIndex=$index, nonFixedIndex=$nonFixedIndex, targetPosition=$targetPosition")
            }
        }
    }

    /**
     * 应用 TopMargin - 直接更新，无动画
     * 
     * @param view 礼物视图
     * @param position 目标位置（0=顶部, 1=中部, 2=底部）
     */
    private fun applyTopMargin(view: View, position: Int) {
        // Views without FrameLayout params are not moved. Reassigning the params requests a new
        // layout with the new margin.
        val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
        if (layoutParams == null) {
            LogHelper.error(TAG,"布局参数为空，无法更新位置")
            return
        }
        
        val targetMargin = calcTopMargin(position)
        layoutParams.topMargin = targetMargin
        view.layoutParams = layoutParams
    }

    /**
     * 调度移除定时器（连击礼物与普通礼物延迟不同）
     */
    private fun scheduleRemoval(giftInfo: GiftViewInfo) {
        // Any pending timer is cancelled first, so a second call (for example a combo update
        // during entry and then the end of entry) leaves only the newer timer. The delay depends
        // on the stored model's isComboable.
        giftInfo.removeRunnable?.let { handler.removeCallbacks(it) }
        val runnable = Runnable { onRemovalTimeout(giftInfo) }
        giftInfo.removeRunnable = runnable
        val delay = if (giftInfo.gift.isComboable) {
            LogHelper.debug(TAG, "⏰ Schedule Combo gift removal after ${comboRemovalDelay}ms, comboId=${giftInfo.comboId}")
            comboRemovalDelay
        } else {
            LogHelper.debug(TAG, "⏰ Schedule normal gift removal after ${normalRemovalDelay}ms")
            normalRemovalDelay
        }
        handler.postDelayed(runnable, delay)
    }
    
    /**
     * Handle removal timeout - remove from list and animate out
     */
    private fun onRemovalTimeout(giftInfo: GiftViewInfo) {
        // The row leaves the list before its fade starts, so its slot is free for the next gift at
        // once. The fading view stays in the container until recycleAfterExit detaches it, and the
        // remaining rows are not shifted.
        gifts.remove(giftInfo)
        animateOut(giftInfo.view) {
            recycleAfterExit(giftInfo)
        }
    }

    /**
     * Recycle after exit animation ends (no top adjustment; simply recycle)
     */
    private fun recycleAfterExit(giftInfo: GiftViewInfo) {
        // recycleView detaches the faded view and either pools it or lets it go when the pool is
        // full.
        recycleView(giftInfo.view)
        LogHelper.debug(TAG,"Gift removed naturally, remaining gifts stay in place: ${gifts.size} gifts left")
    }

    /**
     * 计算TopMargin
     */
    private fun calcTopMargin(position: Int): Int {
        // Slot n starts n × 55dp from the top (50dp row plus 5dp gap): slot 0 at 0, slot 1 at
        // 55dp, slot 2 at 110dp, converted to px once.
        val totalHeight = (itemHeight + itemSpacing).toInt()
        val marginDp = position * totalHeight
        return DensityUtils.dp2px(marginDp)
    }

    /**
     * 直接在指定位置添加礼物（用于替换场景）
     * 直接插入到指定位置，整体流程和 addGiftToTop 一致，只是插入到 targetPosition
     */
    private fun addGiftAt(gift: GiftAnimModel, targetPosition: Int) {
        // Called only by replaceGift after one row was removed, so the new row reuses the freed
        // slot among at most two remaining rows.
        val container = trackContainer ?: run {
            LogHelper.error(TAG,"Track container is null; cannot add gift")
            return
        }
        
        if (gifts.size >= maxTracks) {
            LogHelper.warn(TAG,"⚠️ Cannot add gift, track already at max: ${gifts.size} >= $maxTracks")
            return
        }
        
        LogHelper.debug(TAG,"Add gift at position: giftId=${gift.giftPlayInfo.gid}, targetPosition=$targetPosition, track size=${gifts.size}")
        
        val giftView = obtainView(gift)

        // 检查 giftView 是否已经有父容器
        giftView.parent?.let {
            LogHelper.warn(TAG,"⚠️ giftView already has parent at start, removing it")
            (it as? ViewGroup)?.removeView(giftView)
        }
        
        // 计算 topMargin（使用标准公式）
        val topMargin = calcTopMargin(targetPosition)
        
        // 创建 GiftViewInfo（先插入到列表中）
        val giftInfo = GiftViewInfo(
            view = giftView,
            gift = gift,
            position = targetPosition,
            isFixedPosition = true,  // 入场时固定位置
            comboId = gift.comboId
        )
        
        // 将 giftInfo 插入到列表的正确位置，保持列表按 position 从小到大排序
        val insertIndex = gifts.indexOfFirst { it.position > targetPosition }.takeIf { it >= 0 } ?: gifts.size
        LogHelper.debug(TAG,"Insert at list index=$insertIndex (position=$targetPosition, size=${gifts.size})")
        // The row is inserted and pinned before recalculatePositions runs, so that pass treats its
        // slot as taken and places the other rows around it.
        gifts.add(insertIndex, giftInfo)
        LogHelper.debug(TAG,"List size after insert=${gifts.size}")
        
        // 设置新礼物的初始状态
        val height = DensityUtils.dp2px(itemHeight.toInt())
        giftView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            height
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            topMargin.also { this.topMargin = it }
        }
        giftView.alpha = 0f
        giftView.visibility = View.VISIBLE
        
        // 更新所有非固定礼物的 position（通过 recalculatePositions）
        recalculatePositions()
        
        // 打印更新后的列表状态
        LogHelper.debug(TAG,"List state after position update:")
        gifts.forEachIndexed { idx, info ->
            LogHelper.debug(TAG,"  list[$idx]: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}, isFixed=${info.isFixedPosition}")
        }
        
        // 计算新礼物的实际位置和 margin
        val newGiftPosition = giftInfo.position
        val newGiftMargin = calcTopMargin(newGiftPosition)
        LogHelper.debug(TAG,"New gift position info: insertIndex=$insertIndex, targetPosition=$newGiftPosition, topMargin=$newGiftMargin")
        
        // 直接更新其他礼物的 margin（position 已更新，margin 需要直接设置到 layoutParams）
        gifts.forEachIndexed { index, info ->
            if (index != insertIndex) {  // 跳过刚插入的新礼物
                // recalculatePositions does not change list order, so insertIndex still points at
                // the new row. Another row gets a new margin only when its computed slot's margin
                // differs from its current one.
                val position = info.position
                val targetMargin = calcTopMargin(position)
                val currentMargin = (info.view.layoutParams as? FrameLayout.LayoutParams)?.topMargin ?: 0
                LogHelper.debug(TAG,"Checking other gift position: listIndex=$index, giftId=${info.gift.giftPlayInfo.gid}, newPosition=$position, currentTopMargin=$currentMargin, targetTopMargin=$targetMargin")
                if (currentMargin != targetMargin) {
                    LogHelper.debug(TAG,"Position changed, updating directly: giftId=${info.gift.giftPlayInfo.gid}")
                    applyTopMargin(info.view, position)
                }
            }
        }
        
        // 检查 giftView 是否已经有父容器
        giftView.parent?.let {
            LogHelper.warn(TAG,"⚠️ giftView has parent before addView, removing it")
            (it as? ViewGroup)?.removeView(giftView)
        }
        
        // On failure the pinned entry is taken out of the list and the view pooled, which leaves
        // the track one row short until the next gift arrives.
        try {
            container.addView(giftView)
            LogHelper.debug(TAG,"Gift view added to container, start enter animation")
        } catch (e: Exception) {
            LogHelper.error(TAG,"❌ Failed to addView in addGiftAtPosition: ${e.message}")
            gifts.remove(giftInfo)
            recycleView(giftView)
            return
        }
        
        // 最后启动入场动画，确保列表状态已经完整更新
        animateIn(giftView) {
            // Unpins the row so later recalculations may move it, then starts its removal timer.
            onEnterFinished(giftInfo)
        }
    }
    
    /**
     * 入场动画完成后的处理
     */
    private fun onEnterFinished(giftInfo: GiftViewInfo) {
        // 解除固定状态
        if (giftInfo.isFixedPosition) {
            giftInfo.isFixedPosition = false
            LogHelper.debug(TAG,"Enter animation completed, release fixed position: giftId=${giftInfo.gift.giftPlayInfo.gid}")
        }
        
        // 启动定时器
        scheduleRemoval(giftInfo)
    }

    /**
     * Apply different sizes and paddings for relation gifts
     */
    private fun applySizing(view: View, isRelationGift: Boolean) {
        // The same width goes to both the effect container and the PAG view, so the animation and
        // the background stay the same size.
        view.findViewById<View>(R.id.effect_container)?.let { container ->
            applyWidth(container, if (isRelationGift) ENLARGED_WIDTH_DP else NORMAL_WIDTH_DP)
        }
        view.findViewById<PagAnimationView>(R.id.pag_effect)?.let { pagView ->
            applyWidth(pagView, if (isRelationGift) ENLARGED_WIDTH_DP else NORMAL_WIDTH_DP)
        }
        view.findViewById<View>(R.id.gift_content)?.let { content ->
            if (isRelationGift) {
                content.setPadding(
                    DensityUtils.dp2px(PADDING_DP_4),
                    content.paddingTop,
                    DensityUtils.dp2px(PADDING_DP_2),
                    content.paddingBottom
                )
            } else {
                val padding = DensityUtils.dp2px(PADDING_DP_8)
                content.setPadding(padding, content.paddingTop, padding, content.paddingBottom)
            }
        }
    }

    private fun applyWidth(view: android.view.View, widthDp: Int) {
        // Returns early when the view has no params or already has this width, so an unchanged
        // width does not request a new layout.
        val px = DensityUtils.dp2px(widthDp)
        val layoutParams = view.layoutParams ?: return
        if (layoutParams.width == px) return
        layoutParams.width = px
        view.layoutParams = layoutParams
    }
}
