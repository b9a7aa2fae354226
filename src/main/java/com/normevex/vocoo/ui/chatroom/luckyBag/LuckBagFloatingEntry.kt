/*
 * Places a draggable lucky-bag entry view inside an overlay layer and keeps it between a top and a
 * bottom boundary view. It also shows a drag hint popup, at most once a day, until the user has
 * dragged the entry once. setVisible shows the entry and posts restorePosition, which uses the
 * saved position for the current room or a default spot next to a banner. It also schedules hint
 * attempts that retry until the views have been laid out. The touch listener handles three
 * gestures: a tap opens the list dialog, a long press followed by release snaps the entry to the
 * nearest side edge and saves it, and a plain drag springs back. Layout listeners on five views
 * re-run placement, dismissToken cancels stale hint attempts, and release must be called to detach
 * the listeners and handler callbacks.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.room.LuckBagFloatingPosition
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.room.SeatSide
import com.normevex.vocoo.ui.chatroom.luckyBag.dialog.LuckBagListDialog
import com.normevex.vocoo.ui.chatroom.luckyBag.view.LuckBagView
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.luckBag.LuckBagUiState
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import common.utils.LogHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Positions luckBagView by setting its x and y and clamps them against layer's width and height,
 * so the math assumes the entry's parent coordinates line up with layer's.
 */
class LuckBagFloatingEntry(
    private val activity: BaseActivity,
    private val layer: FrameLayout,
    private val luckBagView: LuckBagView,
    private val rightMenuBanner: View,
    private val activityBannerContainer: View,
    private val topBoundaryView: View,
    private val bottomBoundaryView: View,
    private val luckBagViewMode: LuckBagViewMode
) {
    /**
     * The *_DP values are converted with dpToPx where they are used; the *_MS values are handler
     * delays or animation durations.
     */
    private companion object {
        const val FLOATING_ENTRY_TAG = "LuckBagFloatingEntry"
        const val GUIDE_ARROW_TAG = "luckBagGuideArrow"
        const val CLICK_INTERVAL_MS = 500L
        const val INITIAL_DELAY_MS = 300L
        const val RETRY_DELAY_MS = 200L
        /**
         * One first attempt plus up to this many retries gives at most 11 hint attempts, spread
         * over at least 300 + 10 × 200 = 2300 ms.
         */
        const val MAX_RETRY_COUNT = 10
        const val SNAP_ANIMATION_MS = 180L

        const val EDGE_MARGIN_DP = 10
        const val SMALL_SPACING_DP = 8
        const val HORIZONTAL_PADDING_DP = 12
        const val VERTICAL_SPACING_DP = 8
        const val BOTTOM_OFFSET_DP = 106
        const val DEFAULT_SIZE_DP = 40
        const val ARROW_OFFSET_DP = 2
        const val TIP_GAP_DP = 8
        const val TIP_PADDING_DP = 12
        const val TIP_HEIGHT_DP = 32
        const val CORNER_RADIUS_DP = 4
        const val ARROW_WIDTH_DP = 10
        const val ARROW_HEIGHT_DP = 6
        const val ARROW_ELEVATION_DP = 6
    }

    /**
     * screenX and screenY are absolute screen coordinates for showAtLocation, and
     * arrowCenterInPopup is the x that the arrow should point from, measured from the popup's left
     * edge.
     */
    private data class GuidePlacement(
        val screenX: Int,
        val screenY: Int,
        val arrowCenterInPopup: Float,
        val arrowDirection: GuideDirection
    )

    /**
     * UP puts the arrow above the text, so the tip sits below the entry; DOWN puts the arrow below
     * the text, so the tip sits above the entry.
     */
    private enum class GuideDirection {
        UP,
        DOWN
    }

    private var tipPopup: PopupWindow? = null
    /**
     * Mirrors the last value passed to setVisible and gates every placement and hint path.
     */
    private var visible = false
    /**
     * Becomes true after a long-press release or when a saved position is loaded; from then on,
     * layout changes re-clamp the current spot instead of moving the entry back to the default
     * anchor.
     */
    private var snapped = false
    /**
     * Raw screen coordinates at ACTION_DOWN; the drag offset is the raw delta from here added to
     * dragStartX/dragStartY.
     */
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    private var dragStartX = 0f
    private var dragStartY = 0f
    private var longPressed = false
    private var dragging = false
    /**
     * True only between ACTION_DOWN and ACTION_UP/CANCEL, so a long-press runnable that fires late
     * cannot mark a gesture that has already ended.
     */
    private var pressPending = false
    private var lastClickTime = 0L
    /**
     * Direction of the hint popup that is showing, or null when no popup is showing;
     * updateTipPosition compares against it.
     */
    private var guideDirection: GuideDirection? = null
    /**
     * Counter that each hint attempt captures when it is scheduled; any later increment makes that
     * attempt exit without showing.
     */
    private var dismissToken = 0
    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    private val longPressRunnable = Runnable { markLongPressed() }
    /**
     * One listener is shared by all five watched views; every layout change posts a
     * refreshPosition.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        refreshPosition()
    }

    /**
     * Listeners registered here stay attached until release removes them.
     */
    init {
        bindTouchListener()
        layer.addOnLayoutChangeListener(layoutListener)
        rightMenuBanner.addOnLayoutChangeListener(layoutListener)
        activityBannerContainer.addOnLayoutChangeListener(layoutListener)
        topBoundaryView.addOnLayoutChangeListener(layoutListener)
        bottomBoundaryView.addOnLayoutChangeListener(layoutListener)
    }

    /**
     * Only forwards display values; visibility and position are left unchanged.
     */
    fun bindState(state: LuckBagUiState) {
        luckBagView.setHighlighted(state.isOpen)
        luckBagView.setCount(state.count)
        luckBagView.setTime(state.time)
    }

    /**
     * Calling this again with true while not snapped re-runs default placement and restarts the
     * hint schedule; once snapped, a repeated call does nothing.
     */
    fun setVisible(visible: Boolean) {
        if (this.visible == visible) {
            if (visible && !snapped) {
                refreshPosition()
                scheduleInitialShow()
            }
            return
        }
        this.visible = visible
        luckBagView.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Posted so that restorePosition reads layer sizes after the pending layout pass; the
            // hint attempt waits 300 ms.
            scheduleRestore()
            scheduleInitialShow()
            return
        }
        // Hiding cancels a pending long press, clears the gesture flags and bumps the token so
        // queued hint attempts abort.
        handler.removeCallbacks(longPressRunnable)
        dragging = false
        longPressed = false
        pressPending = false
        dismissAndBumpToken()
    }

    /**
     * Like refreshPosition, but it runs layoutChanged as a separate method.
     */
    fun requestRelayout() {
        layer.post { layoutChanged() }
    }

    fun refreshPosition() {
        layer.post {
            // Skips the work while hidden or before layer has a size, because clamping against a
            // zero-size layer would collapse the bounds.
            if (!visible || layer.width <= 0 || layer.height <= 0) return@post
            if (snapped) {
                applyClampedPosition()
            } else {
                val target = computeDefaultPosition()
                moveTo(target.first, target.second)
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops the long-press runnable and every queued hint attempt
     * on this handler.
     */
    fun release() {
        dismissAndBumpToken()
        handler.removeCallbacksAndMessages(null)
        luckBagView.animate().cancel()
        layer.removeOnLayoutChangeListener(layoutListener)
        rightMenuBanner.removeOnLayoutChangeListener(layoutListener)
        activityBannerContainer.removeOnLayoutChangeListener(layoutListener)
        topBoundaryView.removeOnLayoutChangeListener(layoutListener)
        bottomBoundaryView.removeOnLayoutChangeListener(layoutListener)
        luckBagView.setOnTouchListener(null)
        luckBagView.visibility = View.GONE
        snapped = false
        longPressed = false
        dragging = false
        pressPending = false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this listener,
        // and disallowing intercept stops a scrolling parent from taking the moves.
        luckBagView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.animate().cancel()
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    touchDownRawX = event.rawX
                    touchDownRawY = event.rawY
                    dragStartX = view.x
                    dragStartY = view.y
                    longPressed = false
                    dragging = false
                    pressPending = true
                    // The long press is armed after the system long-press timeout and cancelled on
                    // UP/CANCEL.
                    handler.postDelayed(longPressRunnable, longPressTimeout)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - touchDownRawX
                    val dy = event.rawY - touchDownRawY
                    // Dragging starts once a long press has fired or either axis passes touch
                    // slop, and it stays on for the rest of the gesture; for example, with a slop
                    // of 24 px, dx = 30 starts the drag.
                    if (longPressed || dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        dragging = true
                        moveTo(dragStartX + dx, dragStartY + dy)
                    }
                    true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(longPressRunnable)
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    when {
                        // Only a long press ended by ACTION_UP commits the move; it permanently
                        // marks the drag guide as used, and isShowBlocked then suppresses the
                        // hint.
                        longPressed && event.actionMasked == MotionEvent.ACTION_UP -> {
                            snapped = true
                            AppPreferences.getInstance().markLuckBagDragGuideUsed()
                            snapToEdge()
                        }

                        // A drag without a long press, or a long-press drag that ends in CANCEL,
                        // puts the entry back at its gesture start.
                        dragging -> moveTo(dragStartX, dragStartY)
                        // Reached only for a tap: no long press and no drag, because the dragging
                        // branch is checked first.
                        !longPressed && event.actionMasked == MotionEvent.ACTION_UP -> {
                            onFloatingClick()
                        }
                    }
                    longPressed = false
                    dragging = false
                    pressPending = false
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Clicks are throttled to one per 500 ms; lastClickTime changes only when a click passes, so
     * clicks at 1000 and 1400 ms leave it at 1000 and a click at 1500 ms passes.
     */
    private fun onFloatingClick() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < CLICK_INTERVAL_MS) return
        lastClickTime = now
        dismissAndBumpToken()
        // A tap counts as seeing the hint for today even when the list is empty and no dialog
        // opens.
        AppPreferences.getInstance().luckBagGuideShownDay = todayKey()
        if (luckBagViewMode.currentList.isEmpty()) return
        LuckBagListDialog().show(activity.supportFragmentManager, "LuckBagListDialog")
    }

    private fun markLongPressed() {
        // Ignores a runnable that fires after hiding, after the gesture ended, or twice.
        if (!visible || !pressPending || longPressed) return
        longPressed = true
        dismissAndBumpToken()
    }

    private fun scheduleInitialShow() {
        scheduleRetry(INITIAL_DELAY_MS, 0)
    }

    /**
     * An attempt that is blocked stops for good. An attempt that finds the views not laid out, or
     * whose showTip fails, schedules another one, up to MAX_RETRY_COUNT. Each reschedule also
     * bumps the token, so only the newest attempt can run.
     */
    private fun scheduleRetry(delayMs: Long, retryCount: Int) {
        // A newer schedule or a dismissal bumps the token and cancels this attempt.
        val token = ++dismissToken
        handler.postDelayed({
            if (token != dismissToken || isShowBlocked()) return@postDelayed
            if (!canShowGuide()) {
                if (retryCount < MAX_RETRY_COUNT) {
                    scheduleRetry(RETRY_DELAY_MS, retryCount + 1)
                }
                return@postDelayed
            }
            if (!showTip() && retryCount < MAX_RETRY_COUNT) {
                scheduleRetry(RETRY_DELAY_MS, retryCount + 1)
            }
        }, delayMs)
    }

    private fun canShowGuide(): Boolean {
        // isShown also needs the view and all its ancestors to be visible and attached, not just
        // the view's own visibility.
        return luckBagView.isShown && layer.width > 0 && layer.height > 0 && luckBagView.width > 0 && luckBagView.height > 0
    }

    private fun isShowBlocked(): Boolean {
        if (!visible || snapped || longPressed) return true
        if (tipPopup?.isShowing == true) return true
        val preferences = AppPreferences.getInstance()
        // Compares yyyyMMdd strings, so the hint can come back after local midnight unless the
        // drag guide has been used.
        return preferences.isLuckBagDragGuideUsed || preferences.luckBagGuideShownDay == todayKey()
    }

    /**
     * Builds the popup with a direction guessed from the default tip height, then measures it. If
     * the direction chosen with the measured height differs, it rebuilds the popup, because the
     * arrow's child order depends on the direction.
     */
    private fun showTip(): Boolean {
        if (layer.width <= 0 || luckBagView.width <= 0 || luckBagView.height <= 0) return false
        dismissTip()
        var popupView = buildTipLayout(chooseArrowDirection())
        var placement = computeTipPlacement(popupView) ?: return false
        if (placement.arrowDirection != readGuideDirection(popupView)) {
            popupView = buildTipLayout(placement.arrowDirection)
            placement = computeTipPlacement(popupView) ?: return false
        }
        positionArrow(popupView, placement.arrowCenterInPopup)
        // The popup is not touchable, so touches reach the entry underneath, and clipping is off
        // so it may sit near or past screen edges.
        val popup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isTouchable = false
        popup.isOutsideTouchable = false
        popup.isClippingEnabled = false
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.elevation = dpToPx(ARROW_ELEVATION_DP)
        // Returns false when showing fails, so scheduleRetry can try again.
        return try {
            popup.showAtLocation(layer, Gravity.NO_GRAVITY, placement.screenX, placement.screenY)
            tipPopup = popup
            guideDirection = placement.arrowDirection
            true
        } catch (error: Exception) {
            LogHelper.info(FLOATING_ENTRY_TAG, "show luck bag drag guide failed: ${error.message}")
            popup.dismiss()
            false
        }
    }

    // Points the arrow up (tip below the entry) when there is not enough room above it.
    private fun chooseArrowDirection(tipHeight: Int? = null): GuideDirection {
        val top = luckBagView.y
        val tipTotalHeight = tipHeight ?: (dpToPx(TIP_HEIGHT_DP) + dpToPx(ARROW_HEIGHT_DP)).toInt()
        val safeTop = topBoundaryView.getViewBottomOffset() ?: ResourceHelper.getDimensionPixelSize(AppResources.Dimen.topBarHeight).toFloat()
        val minY = safeTop + dpToPx(VERTICAL_SPACING_DP)
        // coerceAtLeast keeps the floor at the spacing value even when safeTop comes out negative.
        return if (top - tipTotalHeight - dpToPx(ARROW_OFFSET_DP) < minY.coerceAtLeast(dpToPx(VERTICAL_SPACING_DP))) {
            GuideDirection.UP
        } else {
            GuideDirection.DOWN
        }
    }

    /**
     * Measures the popup with no constraints, places it relative to layer, and converts to screen
     * coordinates at the end; the tip's right edge is aligned with the entry's right edge.
     */
    private fun computeTipPlacement(layout: View): GuidePlacement? {
        if (layer.width <= 0 || layer.height <= 0 || luckBagView.width <= 0 || luckBagView.height <= 0) return null
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val layerLocation = IntArray(2)
        val buttonLocation = IntArray(2)
        layer.getLocationOnScreen(layerLocation)
        luckBagView.getLocationOnScreen(buttonLocation)
        val anchorCenterX = (buttonLocation[0] - layerLocation[0]) + luckBagView.width / 2f
        val buttonRight = (buttonLocation[0] - layerLocation[0]) + luckBagView.width
        val buttonTop = (buttonLocation[1] - layerLocation[1])
        val buttonBottom = (buttonTop + luckBagView.height)
        val arrowOffset = dpToPx(ARROW_OFFSET_DP)
        val tipGap = dpToPx(TIP_GAP_DP)
        val targetWidth = layout.measuredWidth.toFloat()
        val leftBound = tipGap
        // At density 2 with layer width 1080, tip width 400 and gap 16: buttonRight 1060 gives
        // targetX 660, while buttonRight 1075 gives 675, which is clamped to 664. A tip wider than
        // the layer falls back to the left bound.
        val rightBound = (layer.width - targetWidth - tipGap).coerceAtLeast(leftBound)
        val targetX = (buttonRight - targetWidth).coerceIn(leftBound, rightBound)
        val arrowDirection = chooseArrowDirection(layout.measuredHeight)
        val targetY = if (arrowDirection == GuideDirection.DOWN) {
            buttonTop - layout.measuredHeight - arrowOffset
        } else {
            buttonBottom + arrowOffset
        }
        return GuidePlacement(
            screenX = (layerLocation[0] + targetX).toInt(),
            screenY = (layerLocation[1] + targetY).toInt(),
            arrowCenterInPopup = anchorCenterX - targetX,
            arrowDirection = arrowDirection
        )
    }

    /**
     * The arrow is centred by gravity, so translationX is the shift from the popup centre. The
     * clamp keeps the arrow's half-width inside the popup: at density 2, a width of 400 and
     * centerX 380 give a translation of 180.
     */
    private fun positionArrow(layout: View, centerX: Float) {
        val arrow = layout.findViewWithTag<View>(GUIDE_ARROW_TAG) ?: return
        val popupWidth = layout.measuredWidth.toFloat()
        val arrowInset = dpToPx(ARROW_WIDTH_DP) / 2f
        val clampedCenter = centerX.coerceIn(arrowInset, popupWidth - arrowInset)
        arrow.translationX = clampedCenter - popupWidth / 2f
    }

    /**
     * Runs on every moveTo, so the hint follows the entry. If the arrow direction flips, the popup
     * is rebuilt through showTip; otherwise it is moved in place, and -1 keeps the current size.
     */
    private fun updateTipPosition() {
        val popup = tipPopup ?: return
        val layout = popup.contentView ?: return
        if (!popup.isShowing) return
        val direction = chooseArrowDirection()
        if (direction != guideDirection) {
            showTip()
            return
        }
        val placement = computeTipPlacement(layout) ?: return
        positionArrow(layout, placement.arrowCenterInPopup)
        popup.update(placement.screenX, placement.screenY, -1, -1)
    }

    /**
     * The container's tag stores the direction, which readGuideDirection reads back, and the
     * arrow's tag lets positionArrow find it.
     */
    private fun buildTipLayout(direction: GuideDirection): LinearLayout {
        val tipBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            cornerRadius = dpToPx(CORNER_RADIUS_DP)
        }
        val tipText = TextView(activity).apply {
            text = activity.getString(AppResources.StringIds.luckBagDragGuideTip)
            setTextColor(Color.parseColor("#0F1013"))
            textSize = 14f
            gravity = Gravity.CENTER
            includeFontPadding = false
            setSingleLine(true)
            setPadding(dpToPx(TIP_PADDING_DP).toInt(), 0, dpToPx(TIP_PADDING_DP).toInt(), 0)
            background = tipBackground
            isClickable = false
            isFocusable = false
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(TIP_HEIGHT_DP).toInt()
            )
        }
        val arrow = GuideArrowView(activity, direction).apply {
            tag = GUIDE_ARROW_TAG
            isClickable = false
            isFocusable = false
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(ARROW_WIDTH_DP).toInt(),
                dpToPx(ARROW_HEIGHT_DP).toInt()
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        return LinearLayout(activity).apply {
            tag = direction
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            isClickable = false
            isFocusable = false
            clipChildren = false
            clipToPadding = false
            when (direction) {
                GuideDirection.UP -> {
                    addView(arrow)
                    addView(tipText)
                }

                GuideDirection.DOWN -> {
                    addView(tipText)
                    addView(arrow)
                }
            }
        }
    }

    /**
     * Picks a side by comparing the entry's centre with layer's centre: at density 2 with layer
     * width 1080 and entry width 80, x = 400 gives a centre of 440 < 540, so it goes to the left
     * edge at x = 20. The saved position is the final spot, recorded before the animation starts.
     */
    private fun snapToEdge() {
        val clamped = clampPosition(luckBagView.x, luckBagView.y)
        val leftX = dpToPx(EDGE_MARGIN_DP)
        val rightX = layer.width - getFloatingWidth() - leftX
        val snapToLeft = luckBagView.x + getFloatingWidth() / 2f < layer.width / 2f
        val targetX = if (snapToLeft) leftX else rightX
        recordPosition(targetX, clamped.second, if (snapToLeft) SeatSide.LEFT else SeatSide.RIGHT)
        dismissAndBumpToken()
        // Animates x and y directly rather than through moveTo, so clamping and tip updates are
        // not applied each frame; the tip has just been dismissed.
        luckBagView.animate()
            .x(targetX)
            .y(clamped.second)
            .setDuration(SNAP_ANIMATION_MS)
            .start()
    }

    /**
     * Used when layout changes while snapped: it re-clamps the current spot and saves it again
     * with the side that spot is on.
     */
    private fun applyClampedPosition() {
        val clamped = clampPosition(luckBagView.x, luckBagView.y)
        moveTo(clamped.first, clamped.second)
        if (snapped) {
            recordEdgeSnap(clamped.first, clamped.second)
        }
    }

    private fun clampPosition(x: Float, y: Float): Pair<Float, Float> {
        val leftX = dpToPx(EDGE_MARGIN_DP)
        // When layer is too small, the right and bottom bounds collapse onto the left and top
        // ones, so coerceIn does not throw.
        val rightX = (layer.width - getFloatingWidth() - dpToPx(EDGE_MARGIN_DP)).coerceAtLeast(leftX)
        val topY = computeMinY()
        val bottomY = computeMaxY().coerceAtLeast(topY)
        return x.coerceIn(leftX, rightX) to y.coerceIn(topY, bottomY)
    }

    /**
     * Every position change except the snap animation goes through here, so it always ends up
     * clamped and keeps the tip in step.
     */
    private fun moveTo(targetX: Float, targetY: Float) {
        val clamped = clampPosition(targetX, targetY)
        luckBagView.x = clamped.first
        luckBagView.y = clamped.second
        updateTipPosition()
    }

    /**
     * Prefers rightMenuBanner, then activityBannerContainer, and centres the entry horizontally 8
     * dp above the chosen anchor. With no anchor, it uses the bottom-right corner with 12 dp right
     * padding and 106 dp bottom offset. The result is then clamped.
     */
    private fun computeDefaultPosition(): Pair<Float, Float> {
        val layerLocation = IntArray(2)
        val anchorLocation = IntArray(2)
        val anchor: View? = when {
            rightMenuBanner.isShown && rightMenuBanner.width > 0 -> rightMenuBanner
            activityBannerContainer.isShown && activityBannerContainer.width > 0 -> activityBannerContainer
            else -> null
        }
        layer.getLocationOnScreen(layerLocation)
        val targetX = if (anchor != null) {
            anchor.getLocationOnScreen(anchorLocation)
            anchorLocation[0] - layerLocation[0] + (anchor.width - getFloatingWidth()) / 2f
        } else {
            layer.width - getFloatingWidth() - dpToPx(HORIZONTAL_PADDING_DP)
        }
        val targetY = if (anchor != null) {
            anchor.getLocationOnScreen(anchorLocation)
            anchorLocation[1] - layerLocation[1] - getFloatingHeight() - dpToPx(SMALL_SPACING_DP)
        } else {
            layer.height - getFloatingHeight() - dpToPx(BOTTOM_OFFSET_DP)
        }
        return clampPosition(targetX, targetY)
    }

    private fun computeMinY(): Float {
        // Falls back to the topBarHeight dimension when the top boundary view has no size yet.
        val safeTop = topBoundaryView.getViewBottomOffset() ?: ResourceHelper.getDimensionPixelSize(AppResources.Dimen.topBarHeight).toFloat()
        return safeTop + dpToPx(VERTICAL_SPACING_DP)
    }

    private fun computeMaxY(): Float {
        // With the bottom boundary laid out, the limit is its top minus the spacing and the
        // entry's height; otherwise it uses layer height minus the bottomBarHeight dimension.
        val bottomTopY = bottomBoundaryView.getViewTopOffset()
        return if (bottomTopY != null) {
            bottomTopY - dpToPx(VERTICAL_SPACING_DP) - getFloatingHeight()
        } else {
            val bottomBarHeight = ResourceHelper.getDimensionPixelSize(AppResources.Dimen.bottomBarHeight).toFloat()
            layer.height - getFloatingHeight() - bottomBarHeight
        }
    }

    /**
     * Returns null for a view with no size so that callers use the dimension fallbacks; the result
     * is the view's top relative to layer's top on screen.
     */
    private fun View.getViewTopOffset(): Float? {
        if (width <= 0 || height <= 0) return null
        val layerLocation = IntArray(2)
        val viewLocation = IntArray(2)
        layer.getLocationOnScreen(layerLocation)
        getLocationOnScreen(viewLocation)
        return (viewLocation[1] - layerLocation[1]).toFloat()
    }

    private fun View.getViewBottomOffset(): Float? {
        val top = getViewTopOffset() ?: return null
        return top + height
    }

    private fun getFloatingWidth(): Float {
        // Before layout, this uses 40 dp truncated to whole pixels.
        return luckBagView.width.takeIf { it > 0 }?.toFloat() ?: dpToPx(DEFAULT_SIZE_DP).toInt().toFloat()
    }

    private fun getFloatingHeight(): Float {
        return luckBagView.height.takeIf { it > 0 }?.toFloat() ?: dpToPx(DEFAULT_SIZE_DP).toInt().toFloat()
    }

    private fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            activity.resources.displayMetrics
        )
    }

    /**
     * Same branch as the body of refreshPosition; requestRelayout posts it.
     */
    private fun layoutChanged() {
        if (!visible || layer.width <= 0 || layer.height <= 0) return
        if (snapped) {
            applyClampedPosition()
        } else {
            val target = computeDefaultPosition()
            moveTo(target.first, target.second)
        }
    }

    private fun scheduleRestore() {
        layer.post { restorePosition() }
    }

    /**
     * A saved position marks the entry as snapped; its x and y are clamped again through moveTo,
     * so a position saved under other sizes stays in bounds.
     */
    private fun restorePosition() {
        if (!visible || layer.width <= 0 || layer.height <= 0) return
        val savedPosition = loadSavedPosition()
        if (savedPosition != null) {
            snapped = true
            moveTo(savedPosition.x, savedPosition.y)
        } else {
            snapped = false
            val defaultPosition = computeDefaultPosition()
            moveTo(defaultPosition.first, defaultPosition.second)
        }
    }

    /**
     * The saved position is looked up by the current room's rid and imRid.
     */
    private fun loadSavedPosition(): LuckBagFloatingPosition? {
        val roomManager = CurrentRoomCache.getInstance()
        return roomManager.getPosition(roomManager.getRid(), roomManager.getImRid())
    }

    private fun recordEdgeSnap(x: Float, y: Float) {
        recordPosition(x, y, sideOf(x))
    }

    private fun recordPosition(x: Float, y: Float, side: SeatSide) {
        val roomManager = CurrentRoomCache.getInstance()
        val rid = roomManager.getRid()
        // Nothing is saved when rid is not positive.
        if (rid <= 0) return
        roomManager.setPosition(
            LuckBagFloatingPosition(rid, roomManager.getImRid(), x, y, side)
        )
    }

    private fun sideOf(x: Float): SeatSide {
        return if (x + getFloatingWidth() / 2f < layer.width / 2f) SeatSide.LEFT else SeatSide.RIGHT
    }

    private fun readGuideDirection(view: View): GuideDirection? {
        return view.tag as? GuideDirection
    }

    /**
     * Bumping the token before dismissing makes any queued hint attempt exit instead of showing
     * the hint again.
     */
    private fun dismissAndBumpToken() {
        dismissToken++
        dismissTip()
    }

    /**
     * Does not touch the token; showTip calls this directly to replace its own popup without
     * cancelling the attempt that is running.
     */
    private fun dismissTip() {
        tipPopup?.dismiss()
        tipPopup = null
        guideDirection = null
    }

    private fun todayKey(): String {
        // Uses the local date on each call; Locale.US keeps the digits ASCII so the stored key
        // compares reliably.
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }

    /**
     * Fills a white triangle, matching the tip background: with UP the point is at the top centre,
     * and with DOWN it is at the bottom centre. The path is reset and reused on each draw.
     */
    private class GuideArrowView(
        context: Context,
        private val direction: GuideDirection
    ) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val arrowWidth = width.toFloat()
            val arrowHeight = height.toFloat()
            path.reset()
            if (direction == GuideDirection.UP) {
                path.moveTo(arrowWidth / 2f, 0f)
                path.lineTo(arrowWidth, arrowHeight)
                path.lineTo(0f, arrowHeight)
            } else {
                path.moveTo(0f, 0f)
                path.lineTo(arrowWidth, 0f)
                path.lineTo(arrowWidth / 2f, arrowHeight)
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
