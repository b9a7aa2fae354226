package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The intimacy value with the chat partner, shown in the chat title bar. */
class ChattingIntimacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setIntimacyValue(value: Int) {
        text = value.toString()
    }
}
