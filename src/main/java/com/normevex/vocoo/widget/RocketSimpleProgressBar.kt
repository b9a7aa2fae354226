package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The rocket entry's small bar in the room menu banner: [progress] of [total]. */
class RocketSimpleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr) {

    fun updateProgress(progress: Int, total: Int) {
        max = total.coerceAtLeast(1)
        setProgress(progress.coerceIn(0, max))
    }
}
