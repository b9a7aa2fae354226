/*
 * Lets the user drag a floating view up and down by touching a separate drag area. The view stays
 * between a top and a bottom boundary view, and where the user leaves it is saved as a fraction of
 * the allowed range. The touch listener moves the view only after the finger passes the touch
 * slop, saves the fraction on release, and treats a short press as a click. Layout changes of the
 * layer or either boundary, and showing the view, convert the stored fraction back to pixels
 * against the current bounds. release detaches every listener.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.dpToPxApp
import kotlin.math.abs

/**
 * 无感巡检浮窗拖拽控制器。
 *
 * 只负责浮窗区域内的拖拽处理：
 * - 限定拖拽范围（不越过上下边界元素）；
 * - 拖拽结束后将更新后的位置占比持久化；
 * - 浮窗可见且布局变化时自动将其移到最后记录的位置，无记录时置于最顶部。
 *
 * 仅保存 y 轴在允许范围内的占比（0 最顶部 ~ 1 最底部）。
 *
 * 监听器在构造时注册，调用 [release] 后释放。
 */
class FloatingDragController(
    private val layer: ViewGroup,
    private val floatingView: View,
    private val dragArea: View,
    private val topBoundaryView: View,
    private val bottomBoundaryView: View,
) {
    /** 布局变化时，浮窗可见则重新放置到记录的位置 */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (floatingView.isVisible) {
            // Posted so placement reads sizes after the current layout pass; applySavedPosition
            // itself does nothing while either height is still zero.
            floatingView.post { applySavedPosition() }
        }
    }

    /**
     * Minimum finger travel in pixels, scaled for the device, before a press becomes a drag.
     */
    private val touchSlop = ViewConfiguration.get(floatingView.context).scaledTouchSlop

    /** 本次按下时的触点原始 Y 坐标 */
    private var downRawY = 0f

    /** 本次按下时浮窗的 y 坐标 */
    private var downFloatY = 0f

    /** 本次触点是否已判定为拖拽 */
    private var isDragging = false

    /** 浮窗是否已被放置到有效位置 */
    private var isPositioned = false

    init {
        bindDragListener()
        layer.addOnLayoutChangeListener(layoutChangeListener)
        topBoundaryView.addOnLayoutChangeListener(layoutChangeListener)
        bottomBoundaryView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /** 限定的拖拽 y 坐标范围（像素） */
    private fun clampY(y: Float) = y.coerceIn(minY(), maxY(minY()))

    /**
     * Largest allowed y. It is the bottom boundary's top, or the layer height minus the boundary
     * height when that top is 0, less the bottom margin and the floating view's height. Example: a
     * boundary top of 1800, a 36 px margin and a 200 px view give 1564. It is never below min, so
     * the coerceIn range is never empty.
     */
    private fun maxY(min: Float) = (bottomBoundaryView.top
        .takeIf { it > 0 }
        ?: (layer.height - bottomBoundaryView.height))
        .minus(BOTTOM_MARGIN_DP.dpToPxApp())
        .minus(floatingView.height)
        .toFloat()
        .coerceAtLeast(min)

    /**
     * Smallest allowed y: the top boundary's bottom edge plus the top margin in pixels.
     */
    private fun minY() = (topBoundaryView.bottom + TOP_MARGIN_DP.dpToPxApp()).toFloat()

    /** 将浮窗放置到有效的保存位置，优先使用上次记录，无记录则置于最顶部 */
    private fun applySavedPosition() {
        // Before layout the bounds are meaningless; isPositioned stays false so a later call still
        // places the view.
        if (layer.height <= 0 || floatingView.height <= 0) return
        val min = minY()
        val max = maxY(min)
        val fraction = AppPreferences.getInstance().getInvisibleFloatYFraction()
        // The fraction maps linearly into the current range. Example: min 200, max 1564 and
        // fraction 0.5 give y 882.
        floatingView.y = if (fraction != null) min + (max - min) * fraction
        else min
        isPositioned = true
    }

    /** 持久化浮窗的有效的y坐标比 */
    private fun saveSavedPosition() {
        val min = minY()
        val range = maxY(min) - min
        // A collapsed range saves 0 instead of dividing by zero. Otherwise y 882 with min 200 and
        // range 1364 gives 0.5. The clamp keeps a view outside the current range inside 0..1.
        val fraction = if (range <= 0f) 0f else (floatingView.y - min) / range
        AppPreferences.getInstance().setInvisibleFloatYFraction(fraction.coerceIn(0f, 1f))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindDragListener() {
        dragArea.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // 父容器禁止拦截，确保拖拽过程持续收到后续事件流
                    dragArea.parent?.requestDisallowInterceptTouchEvent(true)
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would shift view-relative coordinates.
                    downRawY = event.rawY
                    downFloatY = floatingView.y
                    isDragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - downRawY
                    // Once dragging starts it continues even if the finger returns within the
                    // slop. Each move recomputes y from the down values, so clamping never
                    // accumulates.
                    if (isDragging || abs(deltaY) > touchSlop) {
                        isDragging = true
                        isPositioned = true
                        floatingView.y = clampY(downFloatY + deltaY)
                    }
                }

                // Cancel also restores parent interception and saves a drag in progress, but it
                // never counts as a click.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    dragArea.parent?.requestDisallowInterceptTouchEvent(false)
                    when {
                        isDragging -> saveSavedPosition()

                        // 触点未超过 touchSlop，视作单击
                        event.actionMasked == MotionEvent.ACTION_UP -> dragArea.performClick()
                    }
                    isDragging = false
                }

                else -> return@setOnTouchListener false
            }
            // Consuming down, move, up and cancel keeps the rest of the gesture coming to the drag
            // area; other actions are passed on as unhandled.
            true
        }
    }

    /** 释放监听器 */
    fun release() {
        // Removes exactly what init registered, plus the touch listener, so layout and touch no
        // longer reach this controller.
        layer.removeOnLayoutChangeListener(layoutChangeListener)
        topBoundaryView.removeOnLayoutChangeListener(layoutChangeListener)
        bottomBoundaryView.removeOnLayoutChangeListener(layoutChangeListener)
        dragArea.setOnTouchListener(null)
    }

    /**
     * 显示或隐藏浮窗。
     *
     * 浮窗原本可见且已放置过位置时，仅将当前位置限定在允许范围内；
     * 否则放置到记录的位置。
     */
    fun setFloatingVisible(visible: Boolean) {
        if (!visible) {
            floatingView.isGone = true
            // 隐藏后重置放置状态，下次显示时重新放置到记录的位置
            isPositioned = false
            return
        }

        // Read before visibility changes, so the posted block knows whether this call is what made
        // the view visible.
        val isAlreadyVisible = floatingView.isVisible
        floatingView.isVisible = true
        // Posted so the view has been measured. A view that was already placed is only clamped
        // into bounds that may have moved, which keeps the user's drag position.
        floatingView.post {
            when {
                // 刚显示或尚未放置时
                !isAlreadyVisible || !isPositioned -> applySavedPosition()
                else -> floatingView.y = clampY(floatingView.y)
            }
        }
    }

    companion object {
        // 浮窗距顶部/底部的固定间距
        private const val TOP_MARGIN_DP = 50
        private const val BOTTOM_MARGIN_DP = 12
    }
}
