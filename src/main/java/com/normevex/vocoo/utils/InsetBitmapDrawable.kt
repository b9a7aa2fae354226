/*
 * Draws a bitmap into any bounds as a nine-slice grid. The constructor fixes four source insets,
 * falling back to a ratio of the bitmap size. draw() clamps those insets first to the bitmap and
 * then to the bounds, and cuts both into a 3×3 grid. Each of the nine cells is copied from its
 * source rectangle to its destination rectangle by drawSlice, which skips empty cells. Alpha and
 * color filter live on one Paint used for every cell, and the ConstantState rebuilds the drawable
 * from the resolved insets rather than the ratio.
 */
package com.normevex.vocoo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * 按四边内边距把位图切成九块绘制：四角保持原尺寸，四边和中间拉伸以填满边界。
 * 未指定的内边距按 [ratio]（限制在 0..0.49）乘以位图宽高计算。
 */
class InsetBitmapDrawable(
    private val bitmap: Bitmap,
    leftInset: Int? = null,
    topInset: Int? = null,
    rightInset: Int? = null,
    bottomInset: Int? = null,
    ratio: Float = 0.49f,
) : Drawable() {

    /**
     * Resolved once in init; explicitly passed values may be negative or exceed the bitmap, which
     * draw() absorbs by clamping.
     */
    private val leftInset: Int
    private val topInset: Int
    private val rightInset: Int
    private val bottomInset: Int

    /**
     * FILTER_BITMAP_FLAG smooths the stretched edge and center cells.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        val width = bitmap.width
        val height = bitmap.height
        // Example: a 100×40 bitmap with ratio 0.49 gives 49 horizontally and 19 vertically (40 ×
        // 0.49 = 19.6, truncated), so default insets on both sides still leave a center strip.
        val ratioLimited = ratio.coerceIn(0f, 0.49f)
        val defaultX = (width * ratioLimited).toInt()
        val defaultY = (height * ratioLimited).toInt()
        this.leftInset = leftInset ?: defaultX
        this.rightInset = rightInset ?: defaultX
        this.topInset = topInset ?: defaultY
        this.bottomInset = bottomInset ?: defaultY
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn while the bounds have no area.
        if (bounds.isEmpty) {
            return
        }

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Left and top win: right is capped at what left leaves of the width, bottom at what top
        // leaves of the height. Example: width 100 with left 60 and right 60 gives right 40,
        // centerSrcRight 60, and an empty center column that drawSlice skips.
        val leftInset = this.leftInset.coerceIn(0, bitmapWidth)
        val topInset = this.topInset.coerceIn(0, bitmapHeight)
        val rightInset = this.rightInset.coerceIn(0, bitmapWidth - leftInset)
        val bottomInset = this.bottomInset.coerceIn(0, bitmapHeight - topInset)

        val dstWidth = bounds.width()
        val dstHeight = bounds.height()

        // Same clamping against the bounds, so corners are squeezed when the bounds are smaller
        // than the insets. Example: bounds 80 wide with left 60 and right 40 give leftWidth 60 and
        // rightWidth 20; the right column is compressed and the center gets zero width.
        val leftWidth = leftInset.coerceAtMost(dstWidth)
        val topHeight = topInset.coerceAtMost(dstHeight)
        val rightWidth = rightInset.coerceAtMost(dstWidth - leftWidth)
        val bottomHeight = bottomInset.coerceAtMost(dstHeight - topHeight)

        // Source lines where the right column and bottom row start; the center cell lies between
        // the insets and these.
        val centerSrcRight = bitmapWidth - rightInset
        val centerSrcBottom = bitmapHeight - bottomInset

        val left = bounds.left
        val right = bounds.right
        val top = bounds.top
        val bottom = bounds.bottom

        // Right and bottom cells are anchored to the bounds edges, so all extra space goes to the
        // center row and column.
        val rightStart = right - rightWidth
        val bottomStart = bottom - bottomHeight
        val centerLeft = left + leftWidth
        val centerTop = top + topHeight

        // Top row: corner, top edge stretched horizontally, corner.
        drawSlice(canvas, bitmap, 0, 0, leftInset, topInset,
            left, top, centerLeft, centerTop, paint)
        drawSlice(canvas, bitmap, leftInset, 0, centerSrcRight, topInset,
            centerLeft, top, rightStart, centerTop, paint)
        drawSlice(canvas, bitmap, centerSrcRight, 0, bitmapWidth, topInset,
            rightStart, top, right, centerTop, paint)

        // Middle row: left and right edges stretch vertically, the center stretches both ways.
        drawSlice(canvas, bitmap, 0, topInset, leftInset, centerSrcBottom,
            left, centerTop, centerLeft, bottomStart, paint)
        drawSlice(canvas, bitmap, leftInset, topInset, centerSrcRight, centerSrcBottom,
            centerLeft, centerTop, rightStart, bottomStart, paint)
        drawSlice(canvas, bitmap, centerSrcRight, topInset, bitmapWidth, centerSrcBottom,
            rightStart, centerTop, right, bottomStart, paint)

        // Bottom row mirrors the top row using the bottom inset.
        drawSlice(canvas, bitmap, 0, centerSrcBottom, leftInset, bitmapHeight,
            left, bottomStart, centerLeft, bottom, paint)
        drawSlice(canvas, bitmap, leftInset, centerSrcBottom, centerSrcRight, bitmapHeight,
            centerLeft, bottomStart, rightStart, bottom, paint)
        drawSlice(canvas, bitmap, centerSrcRight, centerSrcBottom, bitmapWidth, bitmapHeight,
            rightStart, bottomStart, right, bottom, paint)
    }

    /**
     * The copy shares this bitmap and receives explicit insets, so the ratio plays no part in it.
     */
    override fun getConstantState(): ConstantState =
        InsetBitmapState(bitmap, leftInset, topInset, rightInset, bottomInset)

    /**
     * Intrinsic size is the unscaled bitmap size, independent of the insets.
     */
    override fun getIntrinsicHeight(): Int = bitmap.height

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent regardless of bitmap content or alpha.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * 把位图中的一个切片绘制到画布的目标矩形上，源矩形或目标矩形为空时跳过
     */
    companion object {
        private fun drawSlice(
            canvas: Canvas,
            bitmap: Bitmap,
            sourceLeft: Int,
            sourceTop: Int,
            sourceRight: Int,
            sourceBottom: Int,
            destLeft: Int,
            destTop: Int,
            destRight: Int,
            destBottom: Int,
            paint: Paint,
        ) {
            // Zero or negative extents appear when clamping in draw() collapses a row or column.
            if (sourceRight <= sourceLeft || sourceBottom <= sourceTop || destRight <= destLeft || destBottom <= destTop) {
                return
            }
            canvas.drawBitmap(
                bitmap,
                Rect(sourceLeft, sourceTop, sourceRight, sourceBottom), // 原始图片切片中的矩形
                Rect(destLeft, destTop, destRight, destBottom),   // 画布上目标位置的矩形
                paint,
            )
        }
    }

    /**
     * Carries exactly what newDrawable needs to rebuild an identically sliced drawable.
     */
    private class InsetBitmapState(
        private val bitmap: Bitmap,
        private val leftInset: Int,
        private val topInset: Int,
        private val rightInset: Int,
        private val bottomInset: Int,
    ) : ConstantState() {
        override fun newDrawable(): Drawable =
            InsetBitmapDrawable(bitmap, leftInset, topInset, rightInset, bottomInset)

        /**
         * No configuration changes are declared as affecting this drawable.
         */
        override fun getChangingConfigurations(): Int = 0
    }
}
