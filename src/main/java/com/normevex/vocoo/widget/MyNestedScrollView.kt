/*
 * NestedScrollView whose touch scrolling is gated by scrollEnabled, which starts false, so a new
 * instance neither intercepts nor consumes drags until a caller sets it to true.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    /** 是否允许滚动 */
    var scrollEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 当禁用滚动时，不拦截触摸事件
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 当禁用滚动时，不响应触摸事件，阻止滚动
        return scrollEnabled && super.onTouchEvent(ev)
    }
}
