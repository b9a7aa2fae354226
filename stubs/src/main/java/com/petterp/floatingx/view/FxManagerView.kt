// Stand-in for FloatingX's FxManagerView (com.petterp.floatingx.view.FxManagerView):
// the FrameLayout that holds the floating content inside an activity's content view. It is dragged
// with a finger, kept inside its parent, snaps to the nearest side when edge adsorption is on, and
// reports a tap to the helper's click listener.
package com.petterp.floatingx.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.petterp.floatingx.assist.helper.FxBasisHelper
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class FxManagerView(context: Context, private val helper: FxBasisHelper) : FrameLayout(context) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTx = 0f
    private var startTy = 0f
    private var dragging = false

    init {
        helper.layoutView?.let { content ->
            (content.parent as? ViewGroup)?.removeView(content)
            addView(content)
        }
        isClickable = true
        setOnClickListener { v -> helper.clickListener?.invoke(v) }
    }

    fun layoutParamsFor(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, helper.gravity.value).apply {
            leftMargin = helper.edgeOffset.toInt()
            rightMargin = helper.edgeOffset.toInt()
            topMargin = helper.topBorderMargin
            bottomMargin = helper.bottomBorderMargin
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && movedPastSlop(ev)) {
                dragging = true
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(ev)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && movedPastSlop(ev)) dragging = true
                if (dragging) moveTo(startTx + ev.rawX - downX, startTy + ev.rawY - downY)
            }
            MotionEvent.ACTION_UP -> if (dragging) settle() else performClick()
            MotionEvent.ACTION_CANCEL -> if (dragging) settle()
        }
        return true
    }

    private fun startGesture(ev: MotionEvent) {
        downX = ev.rawX
        downY = ev.rawY
        startTx = translationX
        startTy = translationY
        dragging = false
    }

    private fun movedPastSlop(ev: MotionEvent) =
        abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop

    private fun moveTo(tx: Float, ty: Float) {
        val parent = parent as? ViewGroup ?: return
        val minTx = -left.toFloat()
        val maxTx = (parent.width - width - left).toFloat()
        val minTy = (helper.topBorderMargin - top).toFloat()
        val maxTy = (parent.height - height - helper.bottomBorderMargin - top).toFloat()
        translationX = tx.coerceIn(minOf(minTx, maxTx), maxOf(minTx, maxTx))
        translationY = ty.coerceIn(minOf(minTy, maxTy), maxOf(minTy, maxTy))
    }

    private fun settle() {
        dragging = false
        if (!helper.enableEdgeAdsorption) return
        val parent = parent as? ViewGroup ?: return
        val currentLeft = left + translationX
        val targetLeft = if (currentLeft + width / 2f < parent.width / 2f) {
            helper.edgeOffset
        } else {
            parent.width - width - helper.edgeOffset
        }
        val targetTx = targetLeft - left
        if (helper.enableAnimation) {
            animate().translationX(targetTx).setDuration(200L).start()
        } else {
            translationX = targetTx
        }
    }
}
