/*
 * Scales the drawable uniformly by the ratio of view width to drawable intrinsic width through a
 * matrix. The image fills the width from the top, and any part taller than the view is cut off at
 * the bottom.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 使用图片自身分辨率，以宽为基准等比缩放，顶部对齐，底部裁剪
 */
class TopAlignedCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        // The MATRIX scale type makes the view draw with imageMatrix, which onLayout sets.
        scaleType = ScaleType.MATRIX
    }

    /**
     * Runs on every layout pass after super so that width reflects the new size. For example, a
     * 200-wide drawable in a 600-wide view is scaled by 3 on both axes with no translation, so it
     * stays pinned to the top-left.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val d = drawable ?: return
        val iw = d.intrinsicWidth.toFloat()
        val ih = d.intrinsicHeight.toFloat()
        val vw = width.toFloat()
        val vh = height.toFloat()
        val scale = vw / iw
        val m = android.graphics.Matrix()
        m.setScale(scale, scale)
        imageMatrix = m
    }
}
