/*
 * Scales the private touch slop of the RecyclerView inside a ViewPager2 by reflection, so a larger
 * slop needs a longer drag before paging.
 */
package com.normevex.vocoo.ktx

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 设置ViewPager2的滑动灵敏度（将内部 RecyclerView 的 touchSlop 乘以该值）
 * @param sensitivity 灵敏度值，默认为4
 */
fun ViewPager2.setSwipeSensitivity(sensitivity: Int = 4) {
    try {
        val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerView.isAccessible = true
        val recyclerViewInstance = recyclerView.get(this) as RecyclerView
        
        val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlop.isAccessible = true
        val slop = touchSlop.get(recyclerViewInstance) as Int
        // E.g. a slop of 8 with the default 4 becomes 32, and each further call multiplies the
        // current value again.
        touchSlop.set(recyclerViewInstance, slop * sensitivity)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
