/*
 * Shows a short-lived, non-touchable text bubble with a downward arrow just above an anchor view,
 * placed inside a root view, and removes it after two seconds. show posts its work to the root
 * view, so sizes and screen positions are read after layout. It builds a fresh bubble, measures
 * it, then keeps both the bubble and its arrow within the root's width. Only one bubble is held at
 * a time: show and the delayed dismissRunnable both go through dismiss, which cancels the pending
 * timer and closes the current window.
 */
package com.normevex.vocoo.ui.chatroom.combo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.normevex.vocoo.ktx.dpToPxApp

class ComboGuidePopupController(
    private val rootView: View,
    private val anchorView: View
) {
    companion object {
        private const val DISMISS_DELAY_MS = 2_000L
        private const val POPUP_GAP_DP = 10
        private const val CORNER_RADIUS_DP = 4
    }

    private var popupWindow: PopupWindow? = null
    /**
     * A single instance, so removeCallbacks cancels exactly the runnable that was posted.
     */
    private val dismissRunnable = Runnable { dismiss() }

    fun show(@StringRes textResId: Int) {
        rootView.post {
            // A hidden or unmeasured anchor would give a meaningless position, so nothing is
            // shown.
            if (!anchorView.isShown || anchorView.width <= 0 || anchorView.height <= 0) {
                return@post
            }
            // Closes any earlier bubble and cancels its timer before replacing it.
            dismiss()

            val context = rootView.context
            val bubbleContainer = buildPopupContent(context, textResId)
            val window = PopupWindow(
                bubbleContainer,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            ).apply {
                isTouchable = false
                isOutsideTouchable = false
                isClippingEnabled = false
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                elevation = dpToPxApp(6).toFloat()
            }

            // UNSPECIFIED specs give the bubble's natural size, which the placement below needs
            // before the window lays it out.
            bubbleContainer.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            val rootLocation = IntArray(2).also { rootView.getLocationOnScreen(it) }
            val anchorLocation = IntArray(2).also { anchorView.getLocationOnScreen(it) }

            val safeMargin = dpToPxApp(8)
            // Falls back to the display width when the root has no width yet.
            val rootWidth = rootView.width.takeIf { it > 0 } ?: rootView.resources.displayMetrics.widthPixels

            // Anchor center x measured from the root's left edge; e.g. anchor at screen x 300,
            // width 100, root at 0 gives 350.
            val anchorCenterX = anchorLocation[0] - rootLocation[0] + anchorView.width / 2
            // Never below safeMargin, so coerceIn still gets a valid range when the bubble is
            // wider than the root.
            val maxX = (rootWidth - bubbleContainer.measuredWidth - safeMargin).coerceAtLeast(safeMargin)
            // With root 1080, bubble 200 and margin 24 px, maxX is 856, and anchorCenterX 350
            // gives startX 250, arrowOffset 100 (bubble center). anchorCenterX 50 clamps startX to
            // 24, giving arrowOffset 26, so the arrow shifts left toward the anchor.
            val startX = (anchorCenterX - bubbleContainer.measuredWidth / 2).coerceIn(safeMargin, maxX)
            val arrowOffset = anchorCenterX - startX
            bubbleContainer.setArrowOffset(arrowOffset)

            val desiredY = anchorLocation[1] - rootLocation[1] - bubbleContainer.measuredHeight - dpToPxApp(POPUP_GAP_DP)
            // With no room above the anchor, the bubble is pinned at the top margin instead of
            // going off-screen.
            val startY = desiredY.coerceAtLeast(safeMargin)

            // If showing throws, the window is dismissed and popupWindow stays null from the
            // earlier dismiss.
            runCatching {
                window.showAtLocation(rootView, Gravity.NO_GRAVITY, startX, startY)
                popupWindow = window
                rootView.removeCallbacks(dismissRunnable)
                rootView.postDelayed(dismissRunnable, DISMISS_DELAY_MS)
            }.onFailure { window.dismiss() }
        }
    }

    fun dismiss() {
        rootView.removeCallbacks(dismissRunnable)
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun hide() = dismiss()
    fun isShowing(): Boolean = popupWindow?.isShowing == true

    private fun buildPopupContent(context: Context, @StringRes textResId: Int): BubbleContainer {
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            cornerRadius = dpToPxApp(CORNER_RADIUS_DP).toFloat()
        }

        val label = TextView(context).apply {
            text = context.getString(textResId)
            setTextColor(Color.parseColor("#2B2B2C"))
            textSize = 14f
            gravity = Gravity.CENTER
            includeFontPadding = false
            isSingleLine = true
            setPadding(dpToPxApp(12), 0, dpToPxApp(12), 0)
            background = backgroundDrawable
            isClickable = false
            isFocusable = false
            // Fixed 32dp height; gravity centers the single line vertically inside it.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPxApp(32)
            )
        }

        val arrow = ArrowView(context).apply {
            isClickable = false
            isFocusable = false
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPxApp(6)
            )
        }

        return BubbleContainer(context, arrow).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = false
            isFocusable = false
            clipChildren = false
            clipToPadding = false
            addView(label)
            addView(arrow)
        }
    }

    /**
     * Stacks the label over the arrow and passes the arrow offset through, so show can aim the
     * arrow after measuring.
     */
    private class BubbleContainer(
        context: Context,
        private val arrowView: ArrowView
    ) : LinearLayout(context) {
        fun setArrowOffset(offset: Int) {
            arrowView.setArrowOffset(offset)
        }
    }

    private class ArrowView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        private val path = Path()
        private var arrowCenterX = 0f

        fun setArrowOffset(offset: Int) {
            // Before layout width is still 0, so the width from show's measure pass is used.
            val currentWidth = if (width > 0) width else measuredWidth
            val arrowHalfWidth = dpToPxApp(10) / 2f
            val cornerRadius = dpToPxApp(CORNER_RADIUS_DP).toFloat()
            val minX = cornerRadius + arrowHalfWidth
            val maxX = currentWidth - cornerRadius - arrowHalfWidth
            // Keeps the arrow's base clear of the label's rounded corners; if the view is too
            // narrow for that range, the arrow is centered.
            arrowCenterX = if (maxX < minX) {
                currentWidth / 2f
            } else {
                offset.toFloat().coerceIn(minX, maxX)
            }
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // A center of 0 or less, for example from a zero width at setArrowOffset time, falls
            // back to the middle of the view.
            if (arrowCenterX <= 0f) {
                arrowCenterX = width / 2f
            }
            val arrowHalfWidth = dpToPxApp(10) / 2f
            path.reset()
            // Triangle with its base along the top edge and its tip at the bottom, pointing down
            // at the anchor.
            path.moveTo(arrowCenterX - arrowHalfWidth, 0f)
            path.lineTo(arrowCenterX + arrowHalfWidth, 0f)
            path.lineTo(arrowCenterX, height.toFloat())
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
