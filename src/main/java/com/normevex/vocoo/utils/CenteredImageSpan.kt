/*
 * Image span that draws its drawable centred on the text line rather than resting on the baseline.
 * It puts the drawable's midpoint on the midpoint between the paint's ascent and descent.
 */
package com.normevex.vocoo.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        canvas.save()

        // 获取文本的实际高度信息
        val fm = paint.fontMetricsInt
        // Example: ascent -30 and descent 10 give a height of 40, so a 20px drawable starts at
        // y-20 and is centred on y-10.
        val textHeight = fm.descent - fm.ascent
        
        // 计算图标高度
        val drawableHeight = drawable.bounds.bottom - drawable.bounds.top
        
        // 计算垂直居中位置
        val transY = y + fm.descent - drawableHeight / 2 - textHeight / 2
        
        // 绘制图标
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
