package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The room rocket's fuel bar: [progress] of [total]. */
class RocketProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr) {

    fun setProgressRatio(progress: Long, total: Long) {
        max = 1000
        setProgress(if (total <= 0) 0 else (progress.coerceIn(0, total) * 1000 / total).toInt())
    }
}
