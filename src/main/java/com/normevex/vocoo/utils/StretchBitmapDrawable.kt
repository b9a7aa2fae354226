/*
 * Drawable that stretches a bitmap horizontally like a one-axis nine-patch. The left and right
 * caps keep their pixel widths, and only the columns between them stretch to fill the bounds,
 * while the whole height is scaled to the bounds' height. Cap widths are clamped once at
 * construction, and each draw splits the bounds into three slices.
 */
package com.normevex.vocoo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.min

class StretchBitmapDrawable(private val bitmap: Bitmap, leftCapWidth: Int, rightCapWidth: Int
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val leftCapWidth: Int
    private val rightCapWidth: Int

    init {
        val bitmapWidth = bitmap.width
        // Caps are clamped so that at least one middle column remains when the bitmap is 2px or
        // wider: a 10px bitmap with caps of 8 and 5 keeps left 8, right 1 and middle 1.
        val leftCap = min(max(0, leftCapWidth), max(0, bitmapWidth - 2))
        val rightCap = min(max(0, rightCapWidth), max(0, bitmapWidth - leftCap - 1))
        this.leftCapWidth = leftCap
        this.rightCapWidth = rightCap
    }

    override fun draw(canvas: Canvas) {
        val dst = bounds
        if (dst.isEmpty) return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val leftCapEnd = leftCapWidth
        val rightCapStart = bitmapWidth - rightCapWidth
        val dstWidth = dst.width()
        val dstHeight = dst.height()
        // When the bounds are narrower than both caps together, the left cap is served first and
        // the right cap gets what is left. Caps of 10 and 10 in 15px give 10 and 5, and the empty
        // middle slice is then skipped by drawSlice.
        val dstLeftCapWidth = min(leftCapWidth, dstWidth)
        val dstRightCapWidth = min(rightCapWidth, dstWidth - dstLeftCapWidth)

        fun drawSlice(srcLeft: Int, srcRight: Int, dstLeft: Int, dstRight: Int) {
            if (srcRight <= srcLeft || dstRight <= dstLeft) return
            val srcRect = Rect(srcLeft, 0, srcRight, bitmapHeight)
            val dstRect = Rect(dstLeft, dst.top, dstRight, dst.bottom)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
        }

        val leftDstStart = dst.left
        val leftDstEnd = dst.left + dstLeftCapWidth
        val rightDstEnd = dst.right
        val rightDstStart = dst.right - dstRightCapWidth

        drawSlice(0, leftCapEnd, leftDstStart, leftDstEnd)
        drawSlice(leftCapEnd, rightCapStart, leftDstEnd, rightDstStart)
        drawSlice(rightCapStart, bitmapWidth, rightDstStart, rightDstEnd)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = bitmap.width
    override fun getIntrinsicHeight(): Int = bitmap.height
}
