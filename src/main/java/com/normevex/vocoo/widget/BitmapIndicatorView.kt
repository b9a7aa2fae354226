/*
 * Draws a fixed bitmap as a pager tab indicator. The pager supplies tab rectangles through
 * onPositionDataProvide and scroll state through onPageScrolled and onPageSelected. Each update
 * invalidates the view, so onDraw slides the bitmap from the current tab's centre towards the next
 * tab's centre.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import net.lucode.hackware.magicindicator.FragmentContainerHelper

/**
 * 位图指示器：在当前项和下一项的中心之间按滑动偏移插值，把位图画在距底部 4dp 处
 */
class BitmapIndicatorView(context: Context, resId: Int) : View(context), IPagerIndicator {
    private val bitmap: Bitmap = BitmapFactory.decodeResource(resources, resId)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = false
        isDither = true
    }
    /**
     * Null until the navigator provides positions, and onDraw draws nothing while it is null or
     * empty.
     */
    private var dataList: List<PositionData>? = null
    private var currentPosition = 0
    private var positionOffset = 0f

    override fun onPositionDataProvide(list: List<PositionData>) {
        dataList = list
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dataList?.takeIf { it.isNotEmpty() }?.let { actions ->
            val beginAction = FragmentContainerHelper.getImitativePositionData(actions, currentPosition)
            val endAction = FragmentContainerHelper.getImitativePositionData(actions, currentPosition + 1)
            val beginCenterX = (beginAction.left + beginAction.right) / 2f
            val endCenterX = (endAction.left + endAction.right) / 2f
            // The centre is interpolated by the scroll offset, then moved left by half the bitmap
            // width. For example, centres 100 and 200 at offset 0.25 with bitmap width 40 give x =
            // 105.
            val x = beginCenterX + (endCenterX - beginCenterX) * positionOffset - bitmap.width / 2f
            val bottomInset = 4 * resources.displayMetrics.density
            // For example, view height 60, bitmap height 20 and density 2 give an inset of 8 and y
            // = 32.
            val y = height.toFloat() - bitmap.height - bottomInset

            // The bitmap is not drawn when it and the inset do not fit in the view's height.
            if (y >= 0 && y + bitmap.height <= height) {
                canvas.drawBitmap(bitmap, x, y, paint)
            }
        }
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        currentPosition = position
        positionOffset = offset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        // positionOffset keeps its last value here; only the scroll callback updates it.
        currentPosition = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
