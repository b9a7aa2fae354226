/*
 * Connects a MagicIndicator to a ViewPager2 by registering one page-change callback. That callback
 * forwards scroll-state, scroll and selection events to the indicator, then to an optional extra
 * callback.
 */
package com.normevex.vocoo.helper

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object ViewPager2Helper {
    fun bind(magicIndicator: MagicIndicator, viewPager2: ViewPager2, callback: ViewPager2.OnPageChangeCallback? = null) {
        // Each bind call registers a new forwarder, and the indicator always hears an event before
        // the caller's callback does.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
                callback?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                callback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                callback?.onPageSelected(position)
            }
        })
    }
}
