/*
 * Draws a capsule-shaped bar: a rounded track across the full width and a rounded, gradient-filled
 * segment whose length follows the progress percentage. Setters store or clamp values and call
 * invalidate. onDraw rebuilds the gradient on each pass from the current colors and layout
 * direction, and in RTL it grows the fill from the right edge.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.ranges.coerceIn

/**
 * Family 等级进度条（胶囊型，支持 RTL）
 */
class FamilyLevelProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progress = 0
    private var barHeight = dpToPx(6f)

    //默认0.6透明度
    private var trackColor = Color.parseColor("#99000000")
    private var progressStartColor = Color.parseColor("#FFB200")
    private var progressEndColor = progressStartColor

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = trackColor
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressStartColor
    }

    private fun dpToPx(dp: Float): Float {
        val density = resources.displayMetrics.density
        return dp * density
    }

    /**
     * A non-positive total yields 0. Otherwise the ratio is truncated to a whole percent: 37 of
     * 120 gives 3700 / 120 = 30.8, stored as 30. Out-of-range results are clamped by setProgress.
     */
    fun setProgressByRatio(current: Long, total: Long) {
        if (total <= 0L) {
            setProgress(0)
        } else {
            setProgress(((current * 100f) / total).toInt())
        }
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    /**
     * Giving both ends the same color makes the gradient a flat fill.
     */
    fun setProgressColor(color: Int) {
        progressStartColor = color
        progressEndColor = color
        invalidate()
    }

    fun setTrackColor(color: Int) {
        trackColor = color
        trackPaint.color = color
        invalidate()
    }

    fun setGradientColors(startColor: Int, endColor: Int) {
        progressStartColor = startColor
        progressEndColor = endColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        val radius = height / 2f

        // For example, a width of 200 at 30 percent gives 60. That fills 0..60 left to right, or
        // 140..200 right to left.
        val effectiveProgress = progress / 100f * width

        val left: Float
        val right: Float

        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (isRtl) {
            left = width - effectiveProgress
            right = width
        } else {
            left = 0f
            right = effectiveProgress
        }

        // The gradient starts at the edge where the fill begins, so in RTL the start color sits on
        // the right.
        val gradientStart = if (isRtl) right else left
        val gradientEnd = if (isRtl) left else right

        // 胶囊背景
        canvas.drawRoundRect(
            0f, 0f, width, height,
            radius, radius, trackPaint
        )

        // 渐变进度条
        val gradient = LinearGradient(
            gradientStart, 0f,
            if (gradientEnd == gradientStart) gradientStart + 1f else gradientEnd, 0f,
            progressStartColor,
            progressEndColor,
            Shader.TileMode.CLAMP
        )
        // When progress is 0 the gradient endpoints coincide, so the end is moved 1px away to keep
        // its length nonzero.
        progressPaint.shader = gradient

        canvas.drawRoundRect(
            left, 0f, right, height,
            radius, radius, progressPaint
        )

        // Clearing the shader stops the paint from holding this gradient between draws.
        progressPaint.shader = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The desired height is 6dp (18px at density 3), resolved against the parent's spec. The
        // width takes the spec's size as given.
        val height = barHeight.toInt()
        val measuredHeight = resolveSize(height, heightMeasureSpec)
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        invalidate()
    }
}
