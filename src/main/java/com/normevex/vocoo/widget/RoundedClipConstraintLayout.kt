/*
 * Clips a ConstraintLayout's content to a rounded rectangle: an outline provider describes the
 * shape, and clipToOutline makes drawing follow it.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.ktx.dpToPxApp

/** A ConstraintLayout whose content is clipped to rounded corners ([cornerRadius] px). */
class RoundedClipConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to 12 dp in pixels; assigning it calls invalidateOutline, so getOutline runs again
     * with the new radius.
     */
    var cornerRadius: Float = dpToPxApp(12).toFloat()
        set(value) { field = value; invalidateOutline() }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // Without this, the outline would only shape the shadow, and children would still draw
        // into the corners.
        clipToOutline = true
    }
}
