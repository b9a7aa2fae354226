/*
 * Draws a horizontal progress bar with a rocket sprite centred on the head of the filled part.
 * setProgressRatio maps a long progress and total onto a fixed 0..1000 scale. The size and inset
 * setters store pixel values and invalidate or relayout, and onDraw places the sprite from
 * progress, max and the padding after the bar itself is drawn.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.normevex.vocoo.utils.RocketProgressAnimationSpec

/**
 * The room rocket's fuel bar: [progress] of [total], with the level's rocket drawn at the head of
 * the bar (the first frame of its sprite, [setRocketSizeDp] large), the bar inset by
 * [setInsetsDp] and [setBarHeight] dp high.
 */
class RocketProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr) {

    private var rocket: Drawable? = null
    private var rocketWidth = 0
    private var rocketHeight = 0

    private fun dp(value: Float) = (value * resources.displayMetrics.density).toInt()

    fun setProgressRatio(progress: Long, total: Long) {
        max = 1000
        // Progress is clamped to 0..total and scaled to a max of 1000, so long values fit an Int:
        // 3 of 4 gives 3000 / 4 = 750; a total of zero or less shows an empty bar.
        setProgress(if (total <= 0) 0 else (progress.coerceIn(0, total) * 1000 / total).toInt())
    }

    fun setRocketAnimation(spec: RocketProgressAnimationSpec?) {
        // A null spec clears the sprite, and onDraw then draws only the bar.
        rocket = spec?.let { ContextCompat.getDrawable(context, it.spriteResId) }
        invalidate()
    }

    fun setRocketSizeDp(width: Float, height: Float) {
        rocketWidth = dp(width)
        rocketHeight = dp(height)
        invalidate()
    }

    fun setInsetsDp(start: Float, end: Float) {
        setPaddingRelative(dp(start), paddingTop, dp(end), paddingBottom)
    }

    fun setBarHeight(heightDp: Float) {
        // Setting both the minimum and the maximum pins the bar's drawn height to exactly this
        // value.
        minHeight = dp(heightDp)
        maxHeight = dp(heightDp)
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sprite = rocket ?: return
        val track = width - paddingLeft - paddingRight
        // With a 400 px track, paddingLeft 20 and progress 750 of 1000, headX is 20 + 300 = 320;
        // max is kept at least 1 so the division cannot be by zero.
        val headX = paddingLeft + track * progress / max.coerceAtLeast(1)
        // A size left at 0 falls back to the drawable's intrinsic size.
        val w = if (rocketWidth > 0) rocketWidth else sprite.intrinsicWidth
        val h = if (rocketHeight > 0) rocketHeight else sprite.intrinsicHeight
        val top = (height - h) / 2
        sprite.bounds = Rect(headX - w / 2, top, headX + w / 2, top + h)
        sprite.draw(canvas)
    }
}
