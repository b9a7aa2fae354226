// Stands in for ShapeView's ShapeDrawable: a rectangle (with per-corner radii) or an oval, filled
// with a colour or a gradient and outlined with a stroke of a colour or a gradient.
package com.hjq.shape.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Fills the bounds as an oval or as a rectangle with four corner radii, then draws the stroke
 * inset by half its width, with the radii shrunk to match. Only linear gradients are drawn here,
 * and there are no line or ring shapes, shadows or dashed strokes, unlike ShapeView's
 * ShapeDrawable.
 */
class ShapeDrawable : Drawable() {
    var oval = false
    /** top-left, top-right, bottom-right, bottom-left, in px. */
    val radii = FloatArray(4)
    var solidColor = Color.TRANSPARENT
    var solidGradientColors: IntArray? = null
    var solidGradientOrientation = ShapeGradientOrientation.LEFT_TO_RIGHT
    var strokeWidth = 0
    var strokeColor = Color.TRANSPARENT
    var strokeGradientColors: IntArray? = null
    var strokeGradientOrientation = ShapeGradientOrientation.LEFT_TO_RIGHT

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        fill(canvas, rect, 0f, Paint.Style.FILL, solidColor, solidGradientColors, solidGradientOrientation)
        if (strokeWidth > 0) {
            val half = strokeWidth / 2f
            rect.inset(half, half)
            paint.strokeWidth = strokeWidth.toFloat()
            fill(canvas, rect, half, Paint.Style.STROKE, strokeColor, strokeGradientColors, strokeGradientOrientation)
        }
    }

    private fun fill(canvas: Canvas, r: RectF, inset: Float, style: Paint.Style, color: Int, colors: IntArray?, orientation: ShapeGradientOrientation) {
        if (colors == null && Color.alpha(color) == 0) return
        paint.style = style
        paint.shader = colors?.let { orientation.gradient(r, if (it.size > 1) it else intArrayOf(it[0], it[0])) }
        paint.color = if (colors == null) color else Color.BLACK
        path.reset()
        if (oval) {
            path.addOval(r, Path.Direction.CW)
        } else {
            val c = FloatArray(8) { i -> (radii[i / 2] - inset).coerceAtLeast(0f) }
            path.addRoundRect(r, c, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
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
}
