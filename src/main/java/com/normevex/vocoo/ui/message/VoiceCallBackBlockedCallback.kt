/*
 * Back callback, enabled from construction, that consumes each back press and does nothing.
 */
package com.normevex.vocoo.ui.message

import androidx.activity.OnBackPressedCallback

/**
 * 拦截返回键且不做任何处理。
 */
class VoiceCallBackBlockedCallback internal constructor() : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = Unit
}
