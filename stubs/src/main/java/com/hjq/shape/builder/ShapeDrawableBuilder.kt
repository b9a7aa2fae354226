// Stands in for ShapeView's ShapeDrawableBuilder: holds a shape view's radius, solid colour or
// gradient and stroke, and draws them as the view's background (intoBackground).
package com.hjq.shape.builder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hjq.shape.drawable.ShapeDrawable
import com.hjq.shape.drawable.ShapeGradientOrientation

class ShapeDrawableBuilder(private val view: View, context: Context, attrs: AttributeSet?) {
    private val drawable = ShapeDrawable()

    init {
        val a = ShapeAttrs(context, attrs, ATTRS)
        with(drawable) {
            // Only type 1 gives an oval; any other value, including ShapeView's line and ring
            // types, draws a rectangle.
            oval = a.int("shape_type", 0) == 1
            val radius = a.dimen("shape_radius", 0)
            radii[0] = a.dimen("shape_topLeftRadius", radius).toFloat()
            radii[1] = a.dimen("shape_topRightRadius", radius).toFloat()
            radii[2] = a.dimen("shape_bottomRightRadius", radius).toFloat()
            radii[3] = a.dimen("shape_bottomLeftRadius", radius).toFloat()
            solidColor = a.color("shape_solidColor", solidColor)
            if (a.has("shape_solidGradientStartColor") && a.has("shape_solidGradientEndColor")) {
                solidGradientColors = intArrayOf(a.color("shape_solidGradientStartColor", 0), a.color("shape_solidGradientEndColor", 0))
            }
            solidGradientOrientation = ShapeGradientOrientation.values()[a.int("shape_solidGradientOrientation", 0)]
            strokeWidth = a.dimen("shape_strokeWidth", 0)
            strokeColor = a.color("shape_strokeColor", strokeColor)
            if (a.has("shape_strokeGradientStartColor") && a.has("shape_strokeGradientEndColor")) {
                strokeGradientColors = intArrayOf(a.color("shape_strokeGradientStartColor", 0), a.color("shape_strokeGradientEndColor", 0))
            }
            strokeGradientOrientation = ShapeGradientOrientation.values()[a.int("shape_strokeGradientOrientation", 0)]
        }
        // A view given no shape_* attribute keeps the background its layout gave it.
        if (a.anyOf(ATTRS)) intoBackground()
        a.recycle()
    }

    fun setRadius(radius: Number) = apply { drawable.radii.fill(radius.toFloat()) }

    fun setSolidColor(color: Int) = apply {
        drawable.solidColor = color
        drawable.solidGradientColors = null
    }

    fun setStrokeColor(color: Int) = apply {
        drawable.strokeColor = color
        drawable.strokeGradientColors = null
    }

    fun setStrokeWidth(width: Int) = apply { drawable.strokeWidth = width }

    /** Sets the built shape as the view's background. */
    fun intoBackground() {
        view.background = null
        view.background = drawable
        drawable.invalidateSelf()
    }

    fun setTopLeftRadius(radius: Number) = apply { drawable.radii[0] = radius.toFloat() }

    fun setTopRightRadius(radius: Number) = apply { drawable.radii[1] = radius.toFloat() }

    fun setBottomRightRadius(radius: Number) = apply { drawable.radii[2] = radius.toFloat() }

    fun setBottomLeftRadius(radius: Number) = apply { drawable.radii[3] = radius.toFloat() }

    fun setSolidGradientColors(startColor: Int, endColor: Int) = apply { drawable.solidGradientColors = intArrayOf(startColor, endColor) }

    fun setSolidGradientOrientation(orientation: ShapeGradientOrientation) = apply { drawable.solidGradientOrientation = orientation }

    fun clearSolidGradientColors() = apply { drawable.solidGradientColors = null }

    fun setStrokeGradientColors(startColor: Int, endColor: Int) = apply { drawable.strokeGradientColors = intArrayOf(startColor, endColor) }

    fun setStrokeGradientOrientation(orientation: ShapeGradientOrientation) = apply { drawable.strokeGradientOrientation = orientation }

    private companion object {
        /**
         * Only these attributes are read, so ShapeView's state colours (pressed, checked, disabled
         * and so on), dashed strokes and shadows set in a layout are ignored here.
         */
        val ATTRS = listOf(
            "shape_type", "shape_radius", "shape_topLeftRadius", "shape_topRightRadius",
            "shape_bottomLeftRadius", "shape_bottomRightRadius", "shape_solidColor",
            "shape_solidGradientStartColor", "shape_solidGradientEndColor", "shape_solidGradientOrientation",
            "shape_strokeColor", "shape_strokeWidth", "shape_strokeGradientStartColor",
            "shape_strokeGradientEndColor", "shape_strokeGradientOrientation"
        )
    }
}
