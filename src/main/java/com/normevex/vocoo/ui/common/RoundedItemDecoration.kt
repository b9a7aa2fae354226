/*
 * Fills each visible RecyclerView item's bounds with a solid color behind its content, rounding
 * corners so the list reads as one card: a single item gets all four corners, the first item its
 * top two, the last item its bottom two, and any other item none.
 */
package com.normevex.vocoo.ui.common

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class RoundedItemDecoration(
    private val radius: Float,
    @ColorInt private val color: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = this@RoundedItemDecoration.color
    }
    private val rect = RectF()
    private val path = Path()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Eight values, an x and y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, as Path.addRoundRect expects; rebuilt for every child so
            // no corners carry over.
            val radii = FloatArray(8).apply { fill(0f) }

            // 获取item的bounds
            val child = parent.getChildAt(i)
            val bounds = RectF(
                child.left.toFloat(),
                child.top.toFloat(),
                child.right.toFloat(),
                child.bottom.toFloat()
            )
            val path = Path()
            val position = parent.getChildAdapterPosition(child)
            // Uses the state's total item count rather than the visible child count, so the last
            // item is judged by adapter position; with 5 items only position 4 gets bottom
            // corners, even when it is the only item on screen.
            val itemCount = state.itemCount

            // 设置圆角
            if (itemCount == 1) {
                // 只有一个item - 四个角都圆角
                for (i in 0 until 8 step 2) {
                    radii[i] = this.radius
                    radii[i + 1] = this.radius
                }
            } else {
                if (position == 0) {
                    // 第一个item - 上边两个圆角
                    radii[0] = this.radius    // 左上x
                    radii[1] = this.radius    // 左上y
                    radii[2] = this.radius    // 右上x
                    radii[3] = this.radius    // 右上y
                } else if (position == itemCount - 1) {
                    // 最后一个item - 下边两个圆角
                    radii[4] = this.radius    // 右下x
                    radii[5] = this.radius    // 右下y
                    radii[6] = this.radius    // 左下x
                    radii[7] = this.radius    // 左下y
                }
            }

            // 应用圆角
            path.addRoundRect(bounds, radii, Path.Direction.CW)
            c.drawPath(path, paint)
        }
    }
}
