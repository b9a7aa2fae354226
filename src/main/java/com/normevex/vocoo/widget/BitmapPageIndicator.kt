/*
 * Draws one bitmap under a MagicIndicator tab strip and slides it between the centers of
 * neighbouring tabs as the pager scrolls. The navigator hands over tab positions through
 * onPositionDataProvide. The pager callbacks store the current page and scroll offset and then
 * invalidate. onDraw blends the two tab centers from those values, and nothing is drawn until
 * position data has arrived.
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

class BitmapPageIndicator(context: Context, resId: Int) : View(context),
    IPagerIndicator {

    private val bitmap: Bitmap = BitmapFactory.decodeResource(resources, resId)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = false
        isDither = true
    }
    private var currentPosition = 0
    private var pageOffset = 0f
    private var dataList: List<PositionData>? = null

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        this.dataList = dataList
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val list = dataList ?: return
        if (list.isEmpty()) return
        val count = list.size
        // Out-of-range positions skip drawing. On the last tab a positive offset also skips it,
        // because there is no next tab to move toward.
        if (currentPosition !in 0 until count) return
        if ((currentPosition + 1 !in 0 until count) && pageOffset > 0f) return

        val rect1 = list[currentPosition]
        // On the last tab with offset 0 the next rect falls back to the current one, so the bitmap
        // stays on its center.
        val rect2 = list.getOrNull(currentPosition + 1) ?: rect1
        val center1 = (rect1.left + rect1.right) / 2f
        val center2 = (rect2.left + rect2.right) / 2f
        // Example: with centers 50 and 150 and an offset of 0.25, targetX is 50 + 100 × 0.25 = 75.
        val targetX = center1 + (center2 - center1) * pageOffset

        val margin = 4 * resources.displayMetrics.density
        // The bitmap's bottom edge sits 4 dp above the view's bottom edge, which is 8 px at
        // density 2.
        val y = height - bitmap.height - margin
        val x = targetX - bitmap.width / 2f
        // Nothing is drawn when the view is too short to fit the bitmap plus the margin.
        if (y < 0 || y + bitmap.height > height) return
        canvas.drawBitmap(bitmap, x, y, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPosition = position
        pageOffset = positionOffset
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        currentPosition = position
        invalidate()
    }
}
