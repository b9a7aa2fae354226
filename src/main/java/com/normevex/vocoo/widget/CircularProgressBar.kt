package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The round loading indicator of the room screen. */
class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
) : ProgressBar(context, attrs, defStyleAttr)
