// Stands in for ShapeView's ShapeGradientOrientation (com.hjq.shape.drawable.ShapeGradientOrientation):
// the direction a gradient runs in.
package com.hjq.shape.drawable

enum class ShapeGradientOrientation {
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM,
    RIGHT_TO_LEFT,
    BOTTOM_TO_TOP;

    /** A linear gradient of colors across rect in this direction. */
    internal fun gradient(rect: android.graphics.RectF, colors: IntArray): android.graphics.LinearGradient {
        val (x0, y0, x1, y1) = when (this) {
            LEFT_TO_RIGHT -> floatArrayOf(rect.left, rect.top, rect.right, rect.top)
            RIGHT_TO_LEFT -> floatArrayOf(rect.right, rect.top, rect.left, rect.top)
            TOP_TO_BOTTOM -> floatArrayOf(rect.left, rect.top, rect.left, rect.bottom)
            BOTTOM_TO_TOP -> floatArrayOf(rect.left, rect.bottom, rect.left, rect.top)
        }
        return android.graphics.LinearGradient(x0, y0, x1, y1, colors, null, android.graphics.Shader.TileMode.CLAMP)
    }
}
