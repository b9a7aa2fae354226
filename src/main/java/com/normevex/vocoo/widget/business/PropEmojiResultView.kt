/*
 * Shows the result of a prop emoji chat message. It can play an animation first, then swaps to a
 * static result image with up to three digit overlays, and can hide itself after a delay. show()
 * drives the flow: it cancels pending timers on a main-thread Handler and checks that the hosting
 * Activity is alive. It then either posts an animation-end task or binds the static result at
 * once. Both timers share one Handler and are cleared together, so each show or hide call replaces
 * earlier timers. Digit overlay sizes and positions are rescaled from the view's width whenever it
 * changes.
 */
package com.normevex.vocoo.widget.business

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.PropEmojiDisplay
import com.normevex.vocoo.models.local.chatroom.PropEmojiKind

import kotlin.math.roundToInt

class PropEmojiResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runnables posted here run on the main thread, where the view and Glide calls inside them are
     * allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val animationView = AppCompatImageView(context)
    private val staticContainer = FrameLayout(context)
    private val staticImage = AppCompatImageView(context)
    /**
     * The index of each overlay matches both its entry in display.values and its slot in
     * LEFT_MARGINS.
     */
    private val numberViews = List(3) { AppCompatImageView(context) }
    /**
     * Kept so cancelPendingTasks can remove a timer that has not fired yet.
     */
    private var animationEndTask: Runnable? = null
    private var hideTask: Runnable? = null
    /**
     * Set by every show call and read only in onDetachedFromWindow.
     */
    private var hideOnDetach = false

    init {
        clipChildren = false
        clipToPadding = false
        visibility = GONE
        animationView.scaleType = ImageView.ScaleType.FIT_XY
        addView(animationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        staticImage.scaleType = ImageView.ScaleType.FIT_XY
        staticContainer.addView(staticImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        numberViews.forEach { iv ->
            iv.scaleType = ImageView.ScaleType.FIT_CENTER
            iv.visibility = INVISIBLE
            // Size is 0 until layoutForWidth runs with a real width, so the digits take no space
            // before the first size change.
            staticContainer.addView(iv, LayoutParams(0, 0).apply {
                gravity = Gravity.TOP or Gravity.LEFT
            })
        }
        // Added after animationView, so the static result is drawn above the animation.
        addView(staticContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun show(
        message: ChatRoomEmojiMessage,
        playAnimation: Boolean,
        hideDelayMs: Long? = null,
        hideOnDetach: Boolean = false,
        onVisible: (() -> Unit)? = null,
    ) {
        // Stored before the prop check, so even a non-prop message updates the detach behaviour.
        this.hideOnDetach = hideOnDetach
        if (!message.isPropEmoji()) {
            hide()
            return
        }
        // Cancelling first stops an earlier animation-end or hide timer from firing over the new
        // content.
        cancelPendingTasks()
        // With a finishing or destroyed Activity, the view keeps its current visibility and
        // nothing is loaded.
        if (!isContextAlive()) {
            return
        }
        visibility = VISIBLE
        val animationRes = message.propDisplay.animationRes
        // The hide timer starts only after the animation task runs, so hiding happens at
        // ANIMATION_DELAY_MS plus hideDelayMs. For example, 1000 + 2000 hides the view about 3000
        // ms after show.
        if (playAnimation && animationRes != null) {
            onVisible?.invoke()
            playAnimation(animationRes)
            animationEndTask = Runnable {
                // The Activity may have died during the delay, so the static result is not bound
                // in that case.
                if (!isContextAlive()) {
                    cancelPendingTasks()
                    return@Runnable
                }
                animationEndTask = null
                showStaticResult(message.propDisplay)
                scheduleHide(hideDelayMs)
            }.also { handler.postDelayed(it, ANIMATION_DELAY_MS) }
            return
        }
        onVisible?.invoke()
        showStaticResult(message.propDisplay)
        scheduleHide(hideDelayMs)
    }

    fun hide() {
        cancelPendingTasks()
        // Glide.with can throw for a destroyed Activity; the error is swallowed so the drawables
        // and visibility still get reset below.
        try {
            Glide.with(animationView).clear(animationView)
            Glide.with(staticImage).clear(staticImage)
            numberViews.forEach { Glide.with(it).clear(it) }
        } catch (e: Exception) {
        }
        animationView.setImageDrawable(null)
        staticImage.setImageDrawable(null)
        numberViews.forEach { it.setImageDrawable(null) }
        animationView.visibility = GONE
        staticContainer.visibility = GONE
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        if (hideOnDetach) {
            hide()
        }
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Digit positions depend only on width, so they are recomputed on each resize.
        layoutForWidth(w)
    }

    private fun playAnimation(animationRes: Int) {
        if (!isContextAlive()) {
            return
        }
        staticContainer.visibility = GONE
        animationView.visibility = VISIBLE
        Glide.with(animationView)
            .asDrawable()
            .load(animationRes)
            .into(animationView)
    }

    private fun showStaticResult(display: PropEmojiDisplay) {
        animationView.visibility = GONE
        try {
            Glide.with(animationView).clear(animationView)
        } catch (e: Exception) {
        }
        staticContainer.visibility = VISIBLE
        bindResultImage(display)
        bindNumberViews(display)
    }

    private fun bindResultImage(display: PropEmojiDisplay) {
        if (!isContextAlive()) {
            return
        }
        // DICE falls back to the display's own image, NUMBER to a fixed placeholder, and NORMAL
        // has no fallback.
        val placeholderRes = when (display.kind) {
            PropEmojiKind.DICE -> display.diceFallbackRes()
            PropEmojiKind.NUMBER -> R.drawable.prop_number_placeholder
            PropEmojiKind.NORMAL -> null
        }
        // A blank URL counts as no URL, so the placeholder branches below are used instead of a
        // remote load.
        val resultUrl = display.resultUrl.takeIf { it.isNotBlank() }?.toAbsoluteUrl()
        // A URL with a fallback shows the fallback while loading and on error. A URL without one
        // loads bare. A fallback alone is set directly. With neither, the image is emptied.
        when {
            resultUrl != null && placeholderRes != null -> {
                Glide.with(staticImage)
                    .load(resultUrl)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(staticImage)
            }
            resultUrl != null -> {
                Glide.with(staticImage)
                    .load(resultUrl)
                    .into(staticImage)
            }
            placeholderRes != null -> {
                Glide.with(staticImage).clear(staticImage)
                staticImage.setImageResource(placeholderRes)
            }
            else -> {
                Glide.with(staticImage).clear(staticImage)
                staticImage.setImageDrawable(null)
            }
        }
    }

    private fun bindNumberViews(display: PropEmojiDisplay) {
        val showNumbers = display.kind == PropEmojiKind.NUMBER
        numberViews.forEachIndexed { index, iv ->
            val res = if (showNumbers) digitResource(display.values.getOrNull(index)) else null
            if (res != null) {
                iv.visibility = VISIBLE
                iv.setImageResource(res)
            } else {
                iv.visibility = INVISIBLE
                iv.setImageDrawable(null)
            }
        }
    }

    private fun scheduleHide(hideDelayMs: Long?) {
        // A null delay leaves the result on screen until hide is called.
        if (hideDelayMs == null) {
            return
        }
        hideTask = Runnable {
            hide()
        }.also { handler.postDelayed(it, hideDelayMs) }
    }

    private fun cancelPendingTasks() {
        animationEndTask?.let(handler::removeCallbacks)
        hideTask?.let(handler::removeCallbacks)
        animationEndTask = null
        hideTask = null
    }

    /**
     * Walks the ContextWrapper chain to the first Activity. When no Activity is found, as with an
     * application context, the view is treated as alive.
     */
    private fun isContextAlive(): Boolean {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return !ctx.isFinishing && !ctx.isDestroyed
            }
            val baseContext = ctx.baseContext
            // Stop on a wrapper that reports itself as its own base context
            if (baseContext === ctx) {
                break
            }
            ctx = baseContext
        }
        (ctx as? Activity)?.let { return !it.isFinishing && !it.isDestroyed }
        return true
    }

    private fun layoutForWidth(width: Int) {
        if (width <= 0) {
            return
        }
        // With a 358 px width, scale is 0.5. That gives 74 px digits, a 125 px top margin and left
        // margins of 59, 135 and 211.
        val scale = width / REFERENCE_WIDTH.toFloat()
        val itemSize = (BASE_SIZE * scale).roundToInt()
        val topMargin = (BASE_TOP_MARGIN * scale).roundToInt()
        numberViews.forEachIndexed { index, iv ->
            val leftMargin = (LEFT_MARGINS[index] * scale).roundToInt()
            val params = iv.layoutParams as LayoutParams
            // Assigning layoutParams requests a new layout, so it is skipped when nothing changed.
            if (params.width != itemSize || params.height != itemSize || params.leftMargin != leftMargin || params.topMargin != topMargin) {
                params.width = itemSize
                params.height = itemSize
                params.leftMargin = leftMargin
                params.topMargin = topMargin
                iv.layoutParams = params
            }
        }
    }

    /**
     * Values outside 0 to 9, or null, map to null, which hides that overlay.
     */
    private fun digitResource(value: Int?): Int? {
        return when (value) {
            0 -> R.drawable.prop_digit_0
            1 -> R.drawable.prop_digit_1
            2 -> R.drawable.prop_digit_2
            3 -> R.drawable.prop_digit_3
            4 -> R.drawable.prop_digit_4
            5 -> R.drawable.prop_digit_5
            6 -> R.drawable.prop_digit_6
            7 -> R.drawable.prop_digit_7
            8 -> R.drawable.prop_digit_8
            9 -> R.drawable.prop_digit_9
            else -> null
        }
    }

    private companion object FloatyAction {
        /**
         * A fixed wait before the static result, independent of the animation's real length.
         */
        const val ANIMATION_DELAY_MS = 1_000L

        // Reference layout the digit positions and sizes are scaled from
        const val REFERENCE_WIDTH = 716
        const val BASE_SIZE = 148
        const val BASE_TOP_MARGIN = 250
        /**
         * Left offsets of the three digit slots, in the same reference units as REFERENCE_WIDTH.
         */
        val LEFT_MARGINS = intArrayOf(118, 270, 422)
    }
}
