package com.normevex.vocoo.ktx

import android.text.InputFilter
import android.text.Spanned
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils

/** 输入法完成动作回调 */
fun EditText.setOnDoneActionListener(onDoneAction: (() -> Unit)? = null) {
    setOnEditorActionListener { view, actionId, keyEvent ->
        var isHandled = false

        // Fires on the IME Done action or on an Enter key-down; the matching key-up is not
        // handled, so one Enter press invokes onDoneAction once.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN)
        ) {
            // 如果当前是在完成或键盘回车动作，则回调
            KeyboardUtils.hideSoftInput(view)
            onDoneAction?.invoke()
            isHandled = true
        }

        // Returning true consumes the event; any other action falls through to the default
        // handling.
        isHandled
    }
}

// 过滤非数字、小数点
fun EditText.setPositiveIntegerFilter() {
    // Assigning a new array replaces every filter set earlier on this EditText.
    filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        positiveIntegerFilter(source, start, end, dest, dstart, dend)
    })
}

// 过滤非数字、小数点
private fun positiveIntegerFilter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
): CharSequence? {
    // 构建修改后的文本
    val sb = StringBuilder(dest)
    // Validates the text as it would look after the edit. For example, dest "12" with "0" typed at
    // the end gives "120".
    sb.replace(dstart, dend, source.subSequence(start, end).toString())
    val newText = sb.toString()
    // Clearing the field entirely is allowed.
    if (newText.isEmpty()) return null
    // Only digits with no leading zero pass. "0", "05" and "1.5" are rejected by returning the
    // replaced part of dest, which drops the inserted text and keeps any deleted text.
    return if (newText.matches(Regex("^[1-9]\\d*$"))) null else dest.subSequence(dstart, dend)
}
