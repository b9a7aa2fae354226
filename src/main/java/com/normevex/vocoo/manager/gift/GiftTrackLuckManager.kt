/*
 * Shows short-lived gift banners in up to three vertically stacked slots inside a host container,
 * filling the slots from the top and replacing an existing banner once all three are taken.
 * showGift checks the payload and posts the slot decision to a main-looper handler, which calls
 * either addGiftToTop or replaceGift. Both paths take a view from a small reuse pool, bind it,
 * attach it with a top margin derived from its slot, slide it in, and then schedule a timed
 * fade-out that recycles it and re-margins the rest. The container, the activeGifts list and the
 * view pool are shared by every step. attachContainer must run before showGift, and release tears
 * everything down.
 */
package com.normevex.vocoo.manager.gift

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import base.widget.text.CustomTextView
import com.google.android.material.imageview.ShapeableImageView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.widget.keybord.utils.DensityUtils
import common.utils.LogHelper

/**
 * The constructor is private, so instances are only obtained through Factory, either as the shared
 * default or one per key.
 */
class GiftTrackLuckManager private constructor(context: Context) {

    /**
     * The application context is kept so the long-lived instance does not retain the caller's
     * context. It is used for inflation and for reading the display width.
     */
    private val appContext = context.applicationContext
    /**
     * This is null until attachContainer is called and again after release. While it is null,
     * showGift drops gifts.
     */
    private var trackContainer: ViewGroup? = null

    // 轨道配置（垂直）
    private val maxTrackCount = 3              // 最大轨道数
    /**
     * Slot geometry, in dp. With 3 slots the container height is 50*3 + 5*2 = 160dp, and slot n
     * starts at n*(50+5) dp.
     */
    private val spacing = 5f                   // 轨道间距（dp）
    private val slotHeight = 50f               // 单个槽位高度（dp），用于计算总高度与位移

    // 结构：仅使用垂直轨道
    private data class GiftViewInfo(
        val view: View,
        val gift: GiftAnimModel,
        var position: Int,
        var removeRunnable: Runnable? = null,
        var isFixedPosition: Boolean = false  // 标记该礼物已占位，新增礼物不应将其顶走
    ) {}
    /**
     * Entries are the banners currently counted as occupying a slot. A banner leaves this list as
     * soon as its fade-out begins, so a new gift can claim the slot while the old view is still
     * fading.
     */
    private val activeGifts = mutableListOf<GiftViewInfo>()

    // View池管理
    private val viewPool = mutableListOf<View>()
    /**
     * Upper bound on pooled views. A view recycled while the pool is full is only detached and
     * then dropped.
     */
    private val poolCapacity = 5

    // 动画与生命周期
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The timer starts when the slide-in ends, so an undisturbed banner lives about 300 + 1000 +
     * 200 = 1500 ms.
     */
    private val displayDuration = 1000L  // 展示时长
    private val slideDuration = 300L
    private val fadeDuration = 200L
    private val moveDuration = 250L

    /**
     * Holds one process-wide default manager plus one manager per string key.
     */
    companion object Factory {
        @Volatile
        private var instance: GiftTrackLuckManager? = null
        /**
         * Guarded by synchronizing on the map itself. Nothing here removes entries, so each key
         * keeps the same manager for the life of the process.
         */
        private val instancesByKey = mutableMapOf<String, GiftTrackLuckManager>()

        @JvmStatic
        fun getInstance(context: Context): GiftTrackLuckManager {
            // A null key selects the shared default instance rather than a keyed one.
            return getInstanceForKey(context, null)
        }

        @JvmStatic
        fun getInstanceForKey(context: Context, key: String? = null): GiftTrackLuckManager {
            return if (key != null) {
                synchronized(instancesByKey) {
                    // getOrPut runs under the lock, so concurrent callers with the same key
                    // receive the same manager.
                    instancesByKey.getOrPut(key) { GiftTrackLuckManager(context.applicationContext) }
                }
            } else {
                // Double-checked locking: the volatile read skips the lock once the instance
                // exists, and the second check inside the lock stops two threads from each
                // constructing one.
                instance ?: synchronized(this) {
                    instance ?: GiftTrackLuckManager(context.applicationContext).also { instance = it }
                }
            }
        }
    }

    /**
     * Calling this resets all track state through setupContainer, so it should happen before any
     * showGift. Calling it again discards the current slot bookkeeping.
     */
    fun attachContainer(container: ViewGroup) {
        this.trackContainer = container
        setupContainer()
    }

    private val TAG = "GiftTrackLuckManager"
    /**
     * Validation runs on the calling thread, but the slot check is deferred to the handler.
     * Several gifts posted back to back therefore each see the list size left by the ones that ran
     * before them.
     */
    fun showGift(gift: GiftAnimModel) {
        LogHelper.debug(TAG, ">>> showGift invoked: giftId=${gift.giftPlayInfo.gid}, userId=${gift.sender?.uid}")
        // A gift needs both a gid and an effectsUrl to be shown. Otherwise it is dropped with a
        // warning.
        if (gift.giftPlayInfo?.gid == null || gift.giftPlayInfo.effectsUrl == null) {
            LogHelper.warn(TAG, "Gift payload is empty")
            return
        }

        if (trackContainer == null) {
            LogHelper.warn(TAG, "Track container is not initialized")
            return
        }

        LogHelper.debug(TAG, "Current track size=${activeGifts.size}, maxTrackCount=$maxTrackCount")
        handler.post {
            LogHelper.debug(TAG, "Handler post executing, track size=${activeGifts.size}")
            // With fewer than 3 tracked banners a free slot is filled. Otherwise an existing
            // banner is replaced.
            if (activeGifts.size < maxTrackCount) {
                LogHelper.debug(TAG, "Slot available; calling addGiftToTop")
                addGiftToTop(gift)
            } else {
                LogHelper.debug(TAG, "All slots filled; calling replaceGift")
                replaceGift(gift)
            }
        }
    }

    /**
     * Cancels each pending removal timer, detaches all views and empties the list and the pool.
     * Because the container is then nulled, later showGift calls do nothing until attachContainer
     * runs again.
     */
    fun release() {
        activeGifts.forEach { info ->
            info.removeRunnable?.let { handler.removeCallbacks(it) }
        }
        trackContainer?.removeAllViews()
        activeGifts.clear()
        // release 时清空池子，释放所有 View
        viewPool.clear()
        LogHelper.debug(TAG, "View pool cleared")
        // Passing null drops every pending message on this handler, including showGift posts that
        // have not run yet.
        handler.removeCallbacksAndMessages(null)
        trackContainer = null
    }

    // 初始化容器
    private fun setupContainer() {
        trackContainer?.let { container ->
            val totalHeight = DensityUtils.dp2px((slotHeight * maxTrackCount + spacing * (maxTrackCount - 1)).toInt())
            // Existing layout params of any type are reused. FrameLayout params are only created
            // when the container has none, and gravity is only set when the params are a
            // FrameLayout type.
            val lp = container.layoutParams
                ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    totalHeight
                )
            if (lp is FrameLayout.LayoutParams) {
                lp.gravity = Gravity.START or Gravity.TOP
            }
            lp.height = totalHeight
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT
            container.layoutParams = lp
            container.visibility = View.VISIBLE
            // Clearing the views, the list and the pool together keeps them consistent, so the
            // next gift lands in slot 0.
            container.removeAllViews()
            // 同步清掉内部索引，保证三槽从顶到底依次占位
            activeGifts.clear()
            // 清空 View 池，减少容器变化时的脏视图复用
            viewPool.clear()
            LogHelper.debug(TAG, "Container setup complete, view pool cleared")
        }
    }

    // 添加礼物到指定顶部位置（依次从上到下）
    private fun addGiftToTop(gift: GiftAnimModel) {
        LogHelper.debug(TAG, ">>> addGiftToTop (top-down fill): giftId=${gift.giftPlayInfo.gid}, track size=${activeGifts.size}")
        val container = trackContainer ?: run {
            LogHelper.error(TAG, "Track container is null; cannot add gift")
            return
        }

        // 新礼物总是从上到下依次放置：取第一个未被占用的槽位
        val targetIndex = (0 until maxTrackCount).firstOrNull { p -> activeGifts.none { it.position == p } } ?: activeGifts.size
        val giftView = obtainGiftView(gift)

        // For example, slot 2 gets a top margin of 2*55 = 110dp.
        val offset = topMarginFor(targetIndex)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            DensityUtils.dp2px(slotHeight.toInt())
        )
        lp.gravity = Gravity.TOP or Gravity.START
        lp.topMargin = offset
        giftView.layoutParams = lp
        // 禁用进入/更新时的位移动画：直接采用最终 topMargin
        giftView.alpha = 0f
        giftView.visibility = View.VISIBLE
        if (giftView.parent != null) {
            LogHelper.warn(TAG, "⚠️ giftView already has parent before addView, removing it")
            (giftView.parent as? ViewGroup)?.removeView(giftView)
        }
        // If attaching fails, the view is recycled and the method returns before the list is
        // touched, so no entry points at a detached view.
        try {
            container.addView(giftView)
        } catch (e: Exception) {
            LogHelper.error(TAG, "❌ Failed to addView: ${e.message}")
            recycleView(giftView)
            return
        }

        val info = GiftViewInfo(giftView, gift, targetIndex, null, false)
        // 按位置顺序维护 activeGifts：插入到第一个 position 大于 targetIndex 的索引之前，否则追加
        val idx = activeGifts.indexOfFirst { it.position > targetIndex }
        val insertIdx = if (idx >= 0) idx else activeGifts.size
        activeGifts.add(insertIdx, info)

        // The removal timer is only armed after the slide-in ends normally.
        slideIn(giftView) {
            scheduleRemoval(info)
        }
    }

    // 替换轨道上的礼物：当前用户的礼物替换顶部，否则替换优先级最低的
    private fun replaceGift(gift: GiftAnimModel) {
        // Gifts whose receivers include the signed-in user always take list index 0. Other gifts
        // take the entry chosen by findLowestPriorityIndex.
        val isForMe = isGiftForCurrentUser(gift)  // 判断是否为当前用户的礼物
        LogHelper.debug(TAG, "=== start replaceGift ===")
        val giftId = gift.giftPlayInfo.gid
        val userId = gift.sender?.uid
        val priority = gift.giftPlayInfo.level
        LogHelper.debug(TAG, "New gift: giftId=$giftId, userId=$userId, priority=$priority, isGiftForMe=$isForMe")
        LogHelper.debug(TAG, "Current track list size=${activeGifts.size}")
        // 输出当前轨道列表的所有礼物信息
        activeGifts.forEachIndexed { index, info ->
            LogHelper.debug(TAG, "  list[$index]: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}, priority=${info.gift.giftPlayInfo.level}")
        }
        
        // This value is a list index. It selects the entry to remove and is then passed on as the
        // insertion index for the new gift.
        val targetIndex = if (isForMe) {
            // 为当前用户的礼物：直接替换顶部轨道（索引0）
            LogHelper.debug(TAG, "Gift is for current user, replace top slot (index=0)")
            0
        } else {
            // 非当前用户的礼物：找到优先级最低的，如果优先级相同则替换较低的轨道
            val lowestIndex = findLowestPriorityIndex()
            LogHelper.debug(TAG, "Gift not for current user, replace lowest priority slot index=$lowestIndex")
            lowestIndex
        }
        LogHelper.debug(TAG, "Target replacement index=$targetIndex")

        // 找到要替换的目标礼物并立即移除（无动画），然后添加新礼物（进入动画）
        if (targetIndex < activeGifts.size) {
            val target = activeGifts[targetIndex]
            LogHelper.debug(TAG, "Removing target gift: giftId=${target.gift.giftPlayInfo.gid}, position=${target.position}")
            removeGiftImmediately(target)
        } else {
            LogHelper.warn(TAG, "Target index out of bounds: targetIndex=$targetIndex, size=${activeGifts.size}")
        }

        LogHelper.debug(TAG, "Adding new gift at index $targetIndex")
        // The new gift is inserted at the same list index as a fixed-position entry.
        addGiftAtPosition(gift, targetIndex)
        LogHelper.debug(TAG, "=== replaceGift done ===")
    }

    // 替换时立即移除（无动画）
    private fun removeGiftImmediately(target: GiftViewInfo, reposition: Boolean = false) {
        LogHelper.debug(TAG, "Remove gift immediately (no animation): giftId=${target.gift.giftPlayInfo.gid}, position=${target.position}")
        target.removeRunnable?.let { handler.removeCallbacks(it) }
        target.removeRunnable = null
        
        val removed = activeGifts.remove(target)
        LogHelper.debug(TAG, "Removed from list: removed=$removed, remaining=${activeGifts.size}")
        
        // 立即回收视图到复用池（无动画）
        recycleView(target.view)
        
        if (reposition) {
            reindexNonFixed()
            repositionAll()
        }
    }

    /**
     * 复用逻辑说明：
     * - 池容量：poolCapacity 控制可复用 View 的最大数量。
     * - 取出阶段：obtainGiftView 会在创建新 View 前尝试从池中获取（若有）。
     * - 回收阶段：recycleView 会取消动画、重置状态（透明度/位移/可见性），若池未满则放入。
     * - 容器重置：setupContainer 会调用 viewPool.clear()，用于容器变化时清除脏视图，降低错位风险。
     */
    // 统一回收逻辑：动画结束与覆盖替换都会用到
    private fun recycleView(view: View) {
        // Cancelling the animator stops any running slide-in or fade. A withEndAction does not run
        // on cancel, so a replaced view that was still sliding in never schedules its own removal.
        view.animate().cancel()
        view.clearAnimation()
        
        // 检查并移除 parent 引用
        view.parent?.let { parent ->
            if (parent == trackContainer) {
                trackContainer?.removeView(view)
                LogHelper.debug(TAG, "Removed view from trackContainer")
            } else {
                // parent 不是当前容器时记录警告并从中移除
                LogHelper.warn(TAG, "⚠️ View has unexpected parent: ${parent.javaClass.simpleName}, removing it")
                (parent as? ViewGroup)?.removeView(view)
            }
        }
        
        // 验证 parent 已被移除
        if (view.parent != null) {
            LogHelper.error(TAG, "❌ Failed to remove view from parent, forcing removal")
            (view.parent as? ViewGroup)?.removeView(view)
        }
        
        // A view is pooled only when there is room and it is fully detached. Its alpha,
        // translation and visibility are reset so the next obtainGiftView starts from a neutral
        // state.
        if (viewPool.size < poolCapacity) {
            // 确保 View 已从 parent 中移除，才加入复用池
            if (view.parent != null) {
                LogHelper.error(TAG, "❌ View still has parent after removal, not adding to pool")
                return
            }
            
            // 重置状态，避免污染
            view.alpha = 1f
            view.translationX = 0f
            view.translationY = 0f
            view.visibility = View.GONE
            viewPool.add(view)
            LogHelper.debug(TAG, "Recycle view to pool, pool size: ${viewPool.size}")
        } else {
            LogHelper.debug(TAG, "Pool is full, view removed and destroyed")
        }
    }

    // 展示后延时移除
    private fun scheduleRemoval(info: GiftViewInfo) {
        // The entry is removed from the list before the fade, so the slot counts as free at once.
        // After the fade, the view is recycled and the remaining non-fixed banners are renumbered
        // and re-margined.
        val r = Runnable {
            activeGifts.remove(info)
            animateOut(info.view) {
                recycleView(info.view)
                reindexNonFixed()
                repositionAll()
            }
        }
        // The runnable is stored so removeGiftImmediately and release can cancel it before it
        // fires.
        info.removeRunnable = r
        handler.postDelayed(r, displayDuration)
    }

    // 水平滑入：LTR 从左侧滑入，RTL 从右侧滑入
    private fun slideIn(view: View, onEnd: () -> Unit) {
        view.visibility = View.VISIBLE
        // The offset uses the full screen width, not the container width, so the banner starts
        // completely offscreen.
        val containerWidth = appContext.resources.displayMetrics.widthPixels.toFloat()
        // In LTR the banner starts at -width and slides in from the left. In RTL it starts at
        // +width and slides in from the right.
        val startTranslate = if (!isRtl()) -containerWidth else containerWidth
        view.translationX = startTranslate
        view.alpha = 0f
        view.animate()
            .translationX(0f)
            .alpha(1f)
            .setDuration(slideDuration)
            .withEndAction {
                view.translationX = 0f
                view.alpha = 1f
                onEnd()
            }
            .start()
    }

    // 退场：淡出
    private fun animateOut(view: View, onEnd: () -> Unit) {
        // Without FrameLayout params the fade is skipped and onEnd runs at once, so the view is
        // still recycled and the others are still repositioned.
        if (view.layoutParams !is FrameLayout.LayoutParams) {
            LogHelper.error(TAG, "布局参数为空，无法播放退出动画")
            onEnd()
            return
        }
        // 避免基于 translationY 的进入/退出位移跳变，仅使用透明度淡出
        view.translationY = 0f
        val endAlpha = 0f
        view.animate()
            .alpha(endAlpha)
            .setDuration(fadeDuration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // Alpha goes back to 1 after the fade so the view is not left invisible.
                view.alpha = 1f // 重置透明度
                onEnd()
            }
            .start()
    }

    /**
     * Positions for non-fixed gifts are assigned in list order, starting just after the slot of
     * the previous non-fixed gift and skipping any slot a fixed gift holds. For example, with a
     * fixed gift at 1 and two others, the others get 0 and 2. Fixed gifts keep their position.
     */
    private fun reindexNonFixed() {
        // 计算已占用的固定位置集合
        val occupied = activeGifts.filter { it.isFixedPosition }.map { it.position }.toSet()
        // This counter only feeds the log line. The slot actually assigned comes from nextSlot.
        var nonFixedCount = 0
        var nextSlot = 0
        for ((listIndex, info) in activeGifts.withIndex()) {
            if (info.isFixedPosition) {
                // 固定位置保持不变
                LogHelper.debug(TAG, "Fixed-position gift remains: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}")
                continue
            }
            // 非固定：目标位置从上一个非固定礼物的下一个槽位开始，跳过已占用的固定位
            val target = run {
                var p = nextSlot
                // Walks past slots held by fixed gifts. For example, with fixed slots {0, 1} and
                // nextSlot 0, this lands on 2.
                while (occupied.contains(p)) p++
                p
            }
            info.position = target
            nextSlot = target + 1
            nonFixedCount++
            LogHelper.debug(TAG, "Update non-fixed gift: giftId=${info.gift.giftPlayInfo.gid}, listIndex=$listIndex, nonFixedIndex=${nonFixedCount - 1}, targetPosition=$target")
        }
    }

    /**
     * Renumbers the non-fixed entries, then moves only those views to their new margins. Fixed
     * entries keep their current margin.
     */
    private fun repositionAll(animate: Boolean = false) {
        // 先重新索引
        reindexNonFixed()
        // 然后直接更新位置
        for (info in activeGifts) {
            if (info.isFixedPosition) {
                // 固定位置礼物保持不变
                LogHelper.debug(TAG, "Skipping fixed-position gift: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}")
                continue
            }
            applyTopMargin(info.view, info.position)
        }
    }

    /**
     * Reassigning the layout params is what makes the new margin take effect, because
     * setLayoutParams requests a new layout.
     */
    private fun applyTopMargin(view: View, position: Int) {
        (view.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
            lp.topMargin = topMarginFor(position)
            view.layoutParams = lp
        } ?: run {
            LogHelper.error(TAG, "布局参数为空，无法更新位置")
        }
    }

    // 在指定位置添加新礼物
    private fun addGiftAtPosition(gift: GiftAnimModel, targetIndex: Int) {
        val container = trackContainer ?: run {
            LogHelper.error(TAG, "Track container is null; cannot add gift")
            return
        }
        LogHelper.debug(TAG, "Add gift at position: giftId=${gift.giftPlayInfo.gid}, targetIndex=$targetIndex, track size=${activeGifts.size}")

        val giftView = obtainGiftView(gift)
        
        // 检查 giftView 是否有 parent
        if (giftView.parent != null) {
            LogHelper.warn(TAG, "⚠️ giftView already has parent at start, removing it")
            (giftView.parent as? ViewGroup)?.removeView(giftView)
        }
        
        // 安全地计算插入索引：确保不越界
        val safeInsertIndex = targetIndex.coerceAtMost(activeGifts.size)
        
        // 立即将新礼物加入到 activeGifts 列表，这样 reindexNonFixed 才能正确计算其他礼物的位置
        // 新礼物标记为固定位，保持在插入位置
        val placeholder = GiftViewInfo(giftView, gift, safeInsertIndex, null, true)
        LogHelper.debug(TAG, "Insert index=$safeInsertIndex (targetIndex=$targetIndex, size=${activeGifts.size}), fixedPosition=$safeInsertIndex")
        activeGifts.add(safeInsertIndex, placeholder)
        LogHelper.debug(TAG, "List size after insert=${activeGifts.size}")
        
        reindexNonFixed()
        LogHelper.debug(TAG, "List state after position update:")
        activeGifts.forEachIndexed { index, info ->
            LogHelper.debug(TAG, "  list[$index]: giftId=${info.gift.giftPlayInfo.gid}, position=${info.position}, isFixed=${info.isFixedPosition}")
        }
        
        // Read after reindexing, although a fixed entry keeps the insert index as its slot.
        val offset = topMarginFor(placeholder.position)
        LogHelper.debug(TAG, "New gift position info: insertIndex=$safeInsertIndex, targetPosition=${placeholder.position}, topMargin=$offset")
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            DensityUtils.dp2px(slotHeight.toInt())
        )
        lp.gravity = Gravity.TOP or Gravity.START
        lp.topMargin = offset
        giftView.layoutParams = lp
        // 禁用进入/更新时的位移动画：直接采用最终 topMargin
        giftView.alpha = 0f
        giftView.visibility = View.VISIBLE

        // 同时更新所有其他礼物的位置，不需要动画（因为只是重排布局）
        for ((index, info) in activeGifts.withIndex()) {
            if (index == safeInsertIndex) continue  // 跳过新礼物
            val newPos = info.position
            
            // 检查是否需要更新位置
            val currentMargin = (info.view.layoutParams as? FrameLayout.LayoutParams)?.topMargin ?: 0
            val targetMargin = topMarginFor(newPos)
            LogHelper.debug(TAG, "Checking other gift position: listIndex=$index, giftId=${info.gift.giftPlayInfo.gid}, newPosition=$newPos, currentTopMargin=$currentMargin, targetTopMargin=$targetMargin")
            
            if (currentMargin != targetMargin) {
                LogHelper.debug(TAG, "Position changed, updating directly: giftId=${info.gift.giftPlayInfo.gid}")
                applyTopMargin(info.view, newPos)
            }
        }

        // 再次检查 giftView 的 parent 状态
        if (giftView.parent != null) {
            LogHelper.warn(TAG, "⚠️ giftView has parent before addView, removing it")
            (giftView.parent as? ViewGroup)?.removeView(giftView)
        }

        try {
            container.addView(giftView)
            LogHelper.debug(TAG, "Gift view added to container, start enter animation")
        } catch (e: Exception) {
            LogHelper.error(TAG, "❌ Failed to addView in addGiftAtPosition: ${e.message}")
            // If attaching fails, the entry is dropped again so the list does not track a view
            // that is not in the container.
            activeGifts.remove(placeholder)
            recycleView(giftView)
            return
        }
        
        slideIn(giftView) {
            scheduleRemoval(placeholder)
        }
    }

    /**
     * The dp value is truncated to an Int before conversion. Slot 1 gives 55dp and slot 2 gives
     * 110dp.
     */
    private fun topMarginFor(position: Int): Int {
        // 每个槽位向下偏移 (slotHeight + spacing)
        return DensityUtils.dp2px((position * (slotHeight + spacing)).toInt())
    }
    /**
     * 找到优先级最低的礼物索引
     * - 优先级相同时，选择索引较大的（排在后面的）
     * - 返回值范围为 [0, activeGifts.size-1]
     */
    private fun findLowestPriorityIndex(): Int {
        // Ranks entries by totalReward, and an empty list yields 0. Because equal values also
        // update the result, the last of any tied entries wins: rewards [10, 5, 5] return index 2.
        if (activeGifts.isEmpty()) return 0
        
        LogHelper.debug(TAG, "Finding lowest priority gift")
        var lowest = 0
        var min = Int.MAX_VALUE
        
        for ((index, info) in activeGifts.withIndex()) {
            val priority = info.gift.totalReward
            LogHelper.debug(TAG, "  index[$index]: giftId=${info.gift.giftPlayInfo.gid}, reward=${info.gift.totalReward}")
            
            // 如果优先级更低，或优先级相同（索引更大），则更新
            if (priority < min) {
                min = priority
                lowest = index
            } else if (priority == min) {
                // 优先级相同时，选择索引较大的（排在后面的、位置更低的）
                lowest = index
            }
        }
        
        LogHelper.debug(TAG, "Lowest priority found: index=$lowest, priority=$min (tie chooses lowest slot)")
        return lowest
    }

    /**
     * 判断是否为当前用户的礼物
     */
    private fun isGiftForCurrentUser(gift: GiftAnimModel): Boolean {
        // Compares each receiver uid with the session's user id. An empty receiver list always
        // gives false.
        val currentUserId = getCurrentUserId()
        val giftUserIds = gift.receiverList.map { it.uid }
        val isForMe = giftUserIds.contains(currentUserId)
        LogHelper.debug(TAG, "Check gift target: giftUserIds=$giftUserIds, currentUserId=$currentUserId, result=$isForMe")
        return isForMe
    }

    /**
     * 获取当前用户ID
     */
    private fun getCurrentUserId(): Long {
        return UserSessionManager.getInstance().getUserId()
    }

    // 判断是否为 RTL（仅在容器可用时判断）
    private fun isRtl(): Boolean {
        // With no container, or no readable configuration, the layout is treated as LTR.
        val container = trackContainer ?: return false
        val config = container.resources?.configuration
        return config != null && config.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    // 从复用池取 View，池为空时新建，并绑定数据
    private fun obtainGiftView(gift: GiftAnimModel): View {
        // Pooled views are taken oldest-first. Every view, pooled or new, is bound again below, so
        // content from a previous gift is overwritten.
        val v = if (viewPool.isNotEmpty()) {
            val view = viewPool.removeAt(0)
            LogHelper.debug(TAG, "Reuse view from pool, pool size: ${viewPool.size}")
            view
        } else {
            val view = createGiftView()
            LogHelper.debug(TAG, "Create new view, pool is empty")
            view
        }
        
        // 安全检查：再次确保 View 没有 parent
        if (v.parent != null) {
            LogHelper.warn(TAG, "⚠️ View from pool still has parent, removing it")
            (v.parent as? ViewGroup)?.removeView(v)
        }
        
        bindGiftView(v, gift)
        return v
    }

    // 创建新的礼物 View
    private fun createGiftView(): View {
        // Inflating with a null root means the XML root's layout params are not applied, so
        // explicit params of one slot height are set here.
        val v = LayoutInflater.from(appContext).inflate(AppResources.LayoutIds.itemGiftTrackLuck, null)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            DensityUtils.dp2px(slotHeight.toInt())
        )
        v.layoutParams = lp
        return v
    }

    // 绑定数据
    private fun bindGiftView(root: View, gift: GiftAnimModel) {
        val avatar = root.findViewById<ShapeableImageView>(AppResources.ViewIds.ivAvatar)
        val nickname = root.findViewById<CustomTextView>(AppResources.ViewIds.tvNickname)
        val gif = root.findViewById<AppCompatImageView>(AppResources.ViewIds.ivGift)
        val price = root.findViewById<CustomTextView>(AppResources.ViewIds.tvReward)
        val senderAvatar = gift.sender?.avatar ?: ""
        ImageHelper.loadWithPlaceholder(avatar, senderAvatar, AppResources.DrawableRes.defaultPlaceholder, true)
        GiftMessageFormatter.formatRoomGift(gift, 1)
        nickname.text = gift.sender?.nickname ?: ""
        // The reward is shown as its raw integer value.
        price.text = gift.totalReward.toString()
        ImageHelper.loadWithPlaceholder(gif, gift.giftPlayInfo.icon, AppResources.DrawableRes.defaultPlaceholder, true)
    }
}
