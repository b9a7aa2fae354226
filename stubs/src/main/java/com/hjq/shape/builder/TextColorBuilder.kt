// Stands in for ShapeView's TextColorBuilder: a text view's text colour, or a gradient across its
// text, applied by intoTextColor.
package com.hjq.shape.builder

import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView
import com.hjq.shape.drawable.ShapeGradientOrientation

class TextColorBuilder(private val view: TextView, attrs: AttributeSet?) {
    private var textColor = view.currentTextColor
    private var gradientColors: IntArray? = null
    private var orientation = ShapeGradientOrientation.LEFT_TO_RIGHT

    init {
        val a = ShapeAttrs(view.context, attrs, ATTRS)
        if (a.has("shape_textStartColor") && a.has("shape_textEndColor")) {
            gradientColors = intArrayOf(a.color("shape_textStartColor", 0), a.color("shape_textEndColor", 0))
            orientation = ShapeGradientOrientation.values()[a.int("shape_textGradientOrientation", 0)]
            intoTextColor()
        }
        a.recycle()
    }

    fun setTextGradientColors(colors: IntArray?) = apply { gradientColors = colors }

    /** Takes the orientation by its ordinal: 0 left to right, 1 top to bottom, ... */
    fun setTextGradientOrientation(orientation: Int) = apply { this.orientation = ShapeGradientOrientation.values()[orientation] }

    /** Paints the text with the gradient, or with the plain text colour when there is none. */
    fun intoTextColor() {
        val colors = gradientColors
        if (colors == null || colors.isEmpty()) {
            view.paint.shader = null
            view.setTextColor(textColor)
            return
        }
        val width = maxOf(view.width.toFloat(), view.paint.measureText(view.text.toString()))
        val height = maxOf(view.height.toFloat(), view.textSize)
        view.paint.shader = orientation.gradient(RectF(0f, 0f, width, height), if (colors.size > 1) colors else intArrayOf(colors[0], colors[0]))
        view.invalidate()
    }

    private companion object {
        val ATTRS = listOf("shape_textStartColor", "shape_textEndColor", "shape_textGradientOrientation")
    }
}
