/*
 * Keeps a shaped image view square by measuring both of its axes against the width constraint.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

/** A ShapeableImageView kept square: its height follows its measured width. */
class SquareShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for the height too, so the height the parent offered is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
