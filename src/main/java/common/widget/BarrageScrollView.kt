/*
 * Shows queued data items one at a time as child views that slide in from one side, pause centred,
 * then slide out the other side. enqueue adds data to a bounded FIFO queue and schedules a
 * dispatch. dispatchNext takes the head item, gets a holder from the per-type cache or the
 * adapter, then adds and binds its view and starts animateEnter after one post. When the exit
 * slide ends, recycleItem caches the holder, removes the view and schedules the next item.
 * isDispatching keeps at most one item on screen, and clear uses pendingCallbacks and activeViews
 * to cancel what is still running.
 */
package common.widget

import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.max

/**
 * 弹幕布局
 */
class BarrageScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    enum class Direction {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT
    }

    /**
     * LEFT_TO_RIGHT enters from beyond the left edge and exits past the right edge. RIGHT_TO_LEFT
     * is the mirror image.
     */
    var direction: Direction = Direction.LEFT_TO_RIGHT

    /**
     * Durations are converted to milliseconds by multiplying by 1000 and truncating, so 0.5
     * becomes 500 ms. An interval of 0 or less dispatches immediately with no delay.
     */
    var intervalDurationSec: Float = 1f  // 出队时每条间隔时间
    var enterDurationSec: Float = 0.5f  // 出屏时进入屏幕时间
    var stayDurationSec: Float = 1f  // 出屏后停留时间
    var exitDurationSec: Float = 0.5f  // 出屏时退出屏幕时间
    var maxCacheSize: Int = 3  // 每个缓存池最多缓存的子View个数
    var maxQueueSize = 50  // 等待队列的最大长度，超出时丢弃最早的一条
    /**
     * The adapter is stored erased to Any. resolveType and bindData cast each item back to the
     * adapter's type.
     */
    private var adapter: ItemAdapter<Any>? = null
    /**
     * This flag is true from dispatchNext until recycleItem, which stops a second item from
     * starting while one is showing.
     */
    private var isDispatching = false
    private val queue = ArrayDeque<Any>()
    /**
     * Holders are kept per view type, oldest first. obtainHolder takes them from the front.
     */
    private val cache = SparseArray<MutableList<ViewHolder<*>>>()
    /**
     * These are delayed runnables that have not run yet. Each one removes itself when it runs, and
     * clear cancels the rest.
     */
    private val pendingCallbacks = mutableSetOf<Runnable>()
    /**
     * These are views added by dispatchNext that have not been recycled yet. clear cancels their
     * animations.
     */
    private val activeViews = mutableSetOf<View>()

    var enterInterpolator: TimeInterpolator = FastOutSlowInInterpolator()
    var exitInterpolator: TimeInterpolator = FastOutSlowInInterpolator()

    /**
     * The holder is cached and the view detached before isDispatching is cleared and the next item
     * is scheduled, so the next dispatch can reuse this holder.
     */
    private fun recycleItem(view: View, holder: ViewHolder<*>, type: Int) {
        activeViews.remove(view)
        holder.onRecycle()
        cacheHolder(type, holder)
        removeView(view)
        isDispatching = false
        scheduleNext()
    }

    /**
     * Reuses the oldest cached holder of this type, or asks the adapter for a new one when that
     * type's list is missing or empty.
     */
    private fun obtainHolder(type: Int, adapter: ItemAdapter<Any>): ViewHolder<*> {
        val list = cache.get(type)
        return if (list.isNullOrEmpty()) {
            adapter.createHolder(this, type)
        } else {
            list.removeAt(0)
        }
    }

    private fun dispatchNext() {
        val adapter = adapter ?: return
        // With no adapter or an empty queue, the method returns without changing isDispatching.
        val data = queue.removeFirstOrNull() ?: return
        isDispatching = true
        val type = adapter.resolveType(data)
        val holder = obtainHolder(type, adapter)
        val child = holder.view
        // Gives the view wrap-content MarginLayoutParams, which is the type onMeasure casts to.
        if (child.layoutParams == null) {
            child.layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        addView(child)
        activeViews.add(child)
        holder.bindData(data)
        // Entry waits one post so the child has been laid out and child.width is known. The parent
        // check skips the entry if clear removed the view in the meantime.
        child.post {
            if (child.parent == this) {
                animateEnter(child, holder, type)
            }
        }
    }

    private fun cacheHolder(type: Int, holder: ViewHolder<*>) {
        // Creates the list for this type the first time it is needed.
        val cacheList = cache.get(type) ?: mutableListOf<ViewHolder<*>>().also { cache.put(type, it) }
        // When the list already holds more than maxCacheSize holders, the oldest is removed and
        // its onDestroy runs before the new holder is appended.
        if (cacheList.size > maxCacheSize) {
            cacheList.removeAt(0).onDestroy()
        }
        cacheList.add(holder)
    }

    /**
     * With an interval of 1 s, this posts a 1000 ms delay. The runnable dispatches only if nothing
     * is showing then; otherwise recycleItem schedules the queue again later.
     */
    private fun scheduleNext() {
        if (intervalDurationSec <= 0f) {
            dispatchIfIdle()
        } else {
            val runnable = object : Runnable {
                override fun run() {
                    pendingCallbacks.remove(this)
                    dispatchIfIdle()
                }
            }
            pendingCallbacks.add(runnable)
            postDelayed(runnable, (intervalDurationSec * 1000).toLong())
        }
    }

    private fun animateEnter(child: View, holder: ViewHolder<*>, type: Int) {
        // With width 1000 and a 200-wide child, the view pauses at 400 (centred), starting at -200
        // and ending at 1000 for LEFT_TO_RIGHT. These offsets work because onLayout places every
        // child at left 0.
        val finalXLeft = (width - child.width) / 2f
        val initXLeft = if (direction == Direction.LEFT_TO_RIGHT) {
            -child.width.toFloat()
        } else {
            width.toFloat()
        }
        val endXLeft = if (direction == Direction.LEFT_TO_RIGHT) {
            width.toFloat()
        } else {
            -child.width.toFloat()
        }
        child.translationX = initXLeft
        child.animate()
            .translationX(finalXLeft)
            .setDuration((enterDurationSec * 1000).toLong())
            .setInterpolator(enterInterpolator)
            .withEndAction {
                // After the entry slide, the view stays for stayDurationSec before it exits. A
                // view that is no longer attached is recycled directly, so dispatching still moves
                // on.
                if (child.parent == this) {
                    val runnable = object : Runnable { override fun run() {
                        pendingCallbacks.remove(this)
                        if (child.parent == this@BarrageScrollView) {
                            child.animate()
                                .translationX(endXLeft)
                                .setDuration((exitDurationSec * 1000).toLong())
                                .setInterpolator(exitInterpolator)
                                .withEndAction {
                                    recycleItem(child, holder, type)
                                }
                                .start()
                        } else {
                            recycleItem(child, holder, type)
                        }
                    } }
                    pendingCallbacks.add(runnable)
                    child.postDelayed(runnable, (stayDurationSec * 1000).toLong())
                } else {
                    recycleItem(child, holder, type)
                }
            }
            .start()
    }

    /**
     * Every scheduled path goes through this single check before starting an item.
     */
    private fun dispatchIfIdle() {
        if (!isDispatching && queue.isNotEmpty()) {
            dispatchNext()
        }
    }

    /**
     * Rejecting other params makes ViewGroup convert them through generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    fun enqueue(data: Any) {
        // When the queue is full, the oldest waiting item is dropped. For example, with
        // maxQueueSize 50 and 50 items queued, the head is removed before the new item is added.
        if (queue.size >= maxQueueSize) {
            queue.removeFirstOrNull()
        }
        queue.addLast(data)
        scheduleNext()
    }

    fun enqueueAll(list: List<Any>) {
        // Each item goes through enqueue, so trimming and a scheduled dispatch attempt happen once
        // per item.
        for (data in list) {
            enqueue(data)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /** 缓存池中的 View 个数 */
    val cachePoolSize: Int
        get() {
            // Adds up the holders across every type's list.
            val size = cache.size()
            var total = 0
            for (i in 0 until size) {
                total += cache.valueAt(i)?.size ?: 0
            }
            return total
        }
    /** 队列长度 */
    val queueSize: Int get() = queue.size

    /**
     * Animations and pending runnables are cancelled first, so no end action or delayed exit runs
     * against removed views. Cached holders then get onDestroy, the queue is emptied and the view
     * returns to idle.
     */
    fun clear() {
        for (view in activeViews) {
            view.animate().cancel()
            view.clearAnimation()
        }
        activeViews.clear()
        for (runnable in pendingCallbacks) {
            removeCallbacks(runnable)
        }
        pendingCallbacks.clear()
        queue.clear()
        val cacheSize = cache.size()
        for (i in 0 until cacheSize) {
            cache.valueAt(i)?.forEach { it.onDestroy() }
        }
        cache.clear()
        removeAllViews()
        isDispatching = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops queued items and cached holders as well as on-screen ones.
        clear()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val childHeight = child.measuredHeight
            // Children sit at the left edge and are centred vertically. Their horizontal placement
            // comes only from translationX in animateEnter.
            val leftOffset = 0
            val topOffset = (measuredHeight - childHeight) / 2
            child.layout(leftOffset, topOffset, leftOffset + child.measuredWidth, topOffset + childHeight)
        }
    }

    /**
     * The width is taken straight from the spec size. The height fits the tallest visible child
     * plus its margins and the padding, resolved against the height spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val count = childCount

        var maxChildHeight = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                val lp = child.layoutParams as MarginLayoutParams
                maxChildHeight = max(maxChildHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
        }
        setMeasuredDimension(sizeWidth, View.resolveSize(maxChildHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    /**
     * The cast is unchecked at runtime because of generic erasure, so callers must enqueue only
     * values of type T.
     */
    fun <T : Any> setAdapter(adapter: ItemAdapter<T>) {
        @Suppress("UNCHECKED_CAST")
        this.adapter = adapter as ItemAdapter<Any>
    }

}
