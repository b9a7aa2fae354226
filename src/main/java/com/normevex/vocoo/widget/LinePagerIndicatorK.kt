package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Line indicator for MagicIndicator: a rounded bar at the bottom of the tab row that slides from
 * the current title to the next one as the pager scrolls. Mode 0 spans the whole title, 1 the
 * title's content (its text), 2 a fixed lineWidth centred on the title.
 */
class LinePagerIndicatorK(context: Context) : View(context), IPagerIndicator {
    private var mode = 0
    private var lineWidth = 0f
    private var lineHeight = 3 * resources.displayMetrics.density
    private var roundRadius = 0f
    private var yOffset = 0f
    private var colors = intArrayOf(Color.WHITE)
    private var positions: List<PositionData> = emptyList()
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun mode(mode: Int) = apply { this.mode = mode }

    fun lineWidth(width: Number) = apply { lineWidth = width.toFloat() }

    fun lineHeight(height: Number) = apply { lineHeight = height.toFloat() }

    fun roundRadius(radius: Number) = apply { roundRadius = radius.toFloat() }

    /** Distance of the line's bottom from the view's bottom. */
    fun yOffset(offset: Number) = apply { yOffset = offset.toFloat() }

    fun color(color: Int) = apply { colors = intArrayOf(color) }

    fun gradientColors(startColor: Int, endColor: Int) = apply { colors = intArrayOf(startColor, endColor) }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        val from = FragmentContainerHelper.getImitativePositionData(positions, position)
        val to = FragmentContainerHelper.getImitativePositionData(positions, position + 1)
        rect.left = left(from) + (left(to) - left(from)) * positionOffset
        rect.right = right(from) + (right(to) - right(from)) * positionOffset
        rect.bottom = height - yOffset
        rect.top = rect.bottom - lineHeight
        invalidate()
    }

    // The line follows onPageScrolled, which the pager also sends when a page settles.
    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun left(p: PositionData): Float = when (mode) {
        1 -> p.contentLeft.toFloat()
        2 -> (p.left + p.right) / 2f - lineWidth / 2f
        else -> p.left.toFloat()
    }

    private fun right(p: PositionData): Float = when (mode) {
        1 -> p.contentRight.toFloat()
        2 -> (p.left + p.right) / 2f + lineWidth / 2f
        else -> p.right.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rect.width() <= 0f) return
        paint.shader = if (colors.size > 1) {
            LinearGradient(rect.left, 0f, rect.right, 0f, colors, null, Shader.TileMode.CLAMP)
        } else null
        paint.color = colors[0]
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint)
    }
}
