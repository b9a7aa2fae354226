package com.normevex.vocoo.ui.chatroom

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.normevex.vocoo.ktx.dpToPxApp

/** Outline with rounded corners ([radiusPx]) for clipping a view's content. */
class RoundedOutline(private val radiusPx: Float = dpToPxApp(12).toFloat()) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
    }
}
