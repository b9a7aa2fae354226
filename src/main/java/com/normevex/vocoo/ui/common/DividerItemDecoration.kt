/*
 * Draws horizontal divider bars under RecyclerView children in `onDraw`, so the bars sit beneath
 * item content. Each bar is `dividerHeight` pixels tall and inset by the list's padding plus
 * `paddingStart`/`paddingEnd`. The last visible child gets a bar only when `showLastDivider` is
 * true.
 */
package com.normevex.vocoo.ui.common

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 基础分隔线装饰：可用于同一 RecyclerView 内多种 item 类型。
 * 通过 [showLastDivider] 控制是否绘制最后一条后的分隔线，适配不同布局。
 */
class DividerItemDecoration(
    @ColorInt private val color: Int,
    private val dividerHeight: Float = 1f,
    private val paddingStart: Float = 0f,
    private val paddingEnd: Float = 0f,
    private val showLastDivider: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Built once and reused for every bar.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@DividerItemDecoration.color
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // For example, width 1080, no list padding and 16px start/end insets give a bar spanning
        // from 16 to 1064.
        val left = parent.paddingLeft + paddingStart
        val right = parent.width - parent.paddingRight - paddingEnd
        val childCount = parent.childCount
        val lastIndex = childCount - 1

        // The range stops before the last child. With one child, `lastIndex` is 0 and with no
        // children it is -1; both give an empty loop.
        for (i in 0 until lastIndex) {
            val child = parent.getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Each bar starts right below the child's bottom margin, and no item offset space is
            // reserved for it.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            c.drawRect(left, top.toFloat(), right, bottom, paint)
        }
        // The `childCount > 0` check keeps `lastIndex` from being -1.
        if (showLastDivider && childCount > 0) {
            val child = parent.getChildAt(lastIndex)
            if (child != null) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = (child.bottom + params.bottomMargin).toFloat()
                c.drawRect(left, top, right, top + dividerHeight, paint)
            }
        }
    }
}
