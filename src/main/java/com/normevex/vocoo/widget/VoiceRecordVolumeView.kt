/*
 * Shows a recording volume meter as a vertical stack of eight 4dp-high bars, widest on top,
 * aligned to the bottom-start. Setting volumeLevel shows that many bars counted up from the bottom
 * and hides the rest, animating each bar's alpha over 120 ms.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.normevex.vocoo.AppResources

class VoiceRecordVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val barWidths = intArrayOf(26, 24, 22, 20, 18, 16, 14, 12)
    private val bars = mutableListOf<View>()

    var volumeLevel: Int = 0
        set(value) {
            // The level is clamped to 0..bars.size, and a value equal to the current one after
            // clamping changes nothing. For example, level 3 of 8 gives visibleStart 5, so the
            // three bottom bars (16, 14 and 12 dp wide) show.
            val normalized = value.coerceIn(0, bars.size)
            if (field == normalized) return

            field = normalized
            val visibleStart = bars.size - normalized
            bars.forEachIndexed { index, bar ->
                val visible = normalized > 0 && index >= visibleStart
                bar.visibility = if (visible) VISIBLE else INVISIBLE
                bar.animate().alpha(if (visible) 1f else 0f).setDuration(120).start()
            }
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.BOTTOM
        buildBars()
        volumeLevel = 0
    }

    private fun buildBars() {
        barWidths.forEachIndexed { index, barWidth ->
            val bar = View(context).apply {
                background = context.getDrawable(AppResources.DrawableRes.bg_volume_bar)
                // Bars start fully transparent until the volumeLevel setter animates them to full
                // alpha.
                alpha = 0f
            }
            // Every bar except the last has a 4dp gap below it.
            val marginBottom = if (index == barWidths.lastIndex) 0 else dpToPx(4)
            val lp = LayoutParams(dpToPx(barWidth), dpToPx(4)).apply {
                gravity = Gravity.START
                setMargins(0, 0, 0, marginBottom)
            }
            addView(bar, lp)
            bars.add(bar)
        }
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
}
