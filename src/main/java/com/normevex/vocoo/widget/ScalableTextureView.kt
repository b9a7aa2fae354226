package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView

/** A TextureView that scales its video content: FIT_XY stretches it, CENTER_CROP fills the view keeping the video's aspect. */
open class ScalableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextureView(context, attrs, defStyleAttr) {

    enum class ScaleType { FIT_XY, CENTER_CROP }

    var scaleType: ScaleType = ScaleType.FIT_XY
        set(value) { field = value; updateTransform() }

    private var contentWidth = 0
    private var contentHeight = 0

    /** The size of the video being shown, which CENTER_CROP keeps the aspect of. */
    protected fun setContentSize(width: Int, height: Int) {
        contentWidth = width
        contentHeight = height
        updateTransform()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTransform()
    }

    private fun updateTransform() {
        val viewW = width.toFloat()
        val viewH = height.toFloat()
        if (scaleType != ScaleType.CENTER_CROP || viewW <= 0f || viewH <= 0f || contentWidth <= 0 || contentHeight <= 0) {
            setTransform(null)
            return
        }
        // The texture is first stretched to the view; scaling back by the aspect ratios and then by
        // the larger factor crops the overflow evenly on both sides.
        val scale = maxOf(viewW / contentWidth, viewH / contentHeight)
        val sx = contentWidth * scale / viewW
        val sy = contentHeight * scale / viewH
        setTransform(Matrix().apply { setScale(sx, sy, viewW / 2f, viewH / 2f) })
    }
}
