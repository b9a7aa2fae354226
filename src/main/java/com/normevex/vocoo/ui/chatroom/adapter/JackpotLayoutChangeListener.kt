/*
 * Retries autoSizeText on each layout change of the text view until it returns true, then sets the
 * shared flag and detaches itself. Once the flag is true, any later callback returns at once.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.View
import base.widget.text.CustomTextView
import kotlin.jvm.internal.Ref

/** 布局变化时尝试调整文字，成功一次后移除监听。 */
class JackpotLayoutChangeListener internal constructor(
    private val ref: Ref.BooleanRef,
    private val adapter: ChatRoomGroupAdapter,
    private val textView: CustomTextView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (ref.element) return
        if (adapter.autoSizeText(textView)) {
            ref.element = true
            textView.removeOnLayoutChangeListener(this)
        }
    }
}
