/*
 * Shows a list of icon-and-label actions in a transparent popup anchored to a view, with an arrow
 * pointing at the anchor. The constructor inflates the layout and builds one item view per action.
 * show measures the content at its natural size, picks the side of the anchor with room, and
 * clamps the position into the window's visible frame. It then places the arrow and displays the
 * window. Tapping an item dismisses the popup and then runs that item's callback, and an empty
 * action list makes show return without displaying anything.
 */
package ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import base.widget.text.CustomTextView
import com.normevex.vocoo.AppResources
import kotlin.math.max
import kotlin.math.min

class ActionMenuPopup(
    context: Context,
    private val actions: List<ActionItem>
) : PopupWindow(context) {

    /**
     * One menu entry: drawable and string resource ids, plus the callback run once a tap has
     * dismissed the popup.
     */
    data class ActionItem(
        @DrawableRes val iconRes: Int,
        @StringRes val labelRes: Int,
        val onClick: () -> Unit
    )

    private val root: View = LayoutInflater.from(context).inflate(AppResources.LayoutIds.popupActionMenu, null)
    private val actionContainer: LinearLayout = root.findViewById(AppResources.ViewIds.actionContainer)
    private val topArrowFrame: FrameLayout = root.findViewById(AppResources.ViewIds.topArrowFrame)
    private val bottomArrowFrame: FrameLayout = root.findViewById(AppResources.ViewIds.bottomArrowFrame)
    private val topArrow: View = root.findViewById(AppResources.ViewIds.topArrow)
    private val bottomArrow: View = root.findViewById(AppResources.ViewIds.bottomArrow)
    private val horizontalMargin = dpToPx(context, 12)
    private val verticalOffset = dpToPx(context, 8)
    private val arrowSpacing = dpToPx(context, 10)
    private val edgeMargin = dpToPx(context, 16)
    /**
     * Applied as the end margin of every item except the last.
     */
    private val itemMarginEnd = dpToPx(context, 0)

    init {
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Not focusable but outside-touchable, so a tap outside dismisses the popup without taking
         * focus or the keyboard from the window beneath.
         */
        isFocusable = false
        inputMethodMode = INPUT_METHOD_NOT_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        isOutsideTouchable = true
        /**
         * A background drawable lets the window handle outside touches; transparent keeps the
         * layout's own appearance.
         */
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        populateActions(context)
    }

    private fun populateActions(context: Context) {
        // Clears earlier items so that populating again does not duplicate entries.
        actionContainer.removeAllViews()
        actions.forEachIndexed { index, item ->
            val view = LayoutInflater.from(ContextThemeWrapper(context, android.R.style.Theme)).inflate(
                AppResources.LayoutIds.itemActionMenu,
                actionContainer,
                false
            )
            val icon = view.findViewById<ImageView>(AppResources.ViewIds.actionIcon)
            val label = view.findViewById<CustomTextView>(AppResources.ViewIds.actionLabel)
            icon.setImageResource(item.iconRes)
            label.setText(item.labelRes)
            // Dismisses first so the popup is already gone when the callback runs.
            view.setOnClickListener {
                dismiss()
                item.onClick()
            }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                if (index != actions.lastIndex) {
                    marginEnd = itemMarginEnd
                }
            }
            actionContainer.addView(view, lp)
        }
    }

    /**
     * Truncates toward zero: 12dp at density 2.75 gives 33px, and at 1.5 gives 18px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Shows only the arrow facing the anchor and shifts it under the anchor's centre, keeping it
     * at least edgeMargin from both popup edges.
     */
    private fun positionArrow(isShowBelow: Boolean, popupX: Int, popupWidth: Int, anchorCenterX: Int) {
        topArrowFrame.visibility = if (isShowBelow) View.VISIBLE else View.GONE
        bottomArrowFrame.visibility = if (isShowBelow) View.GONE else View.VISIBLE

        // The max stops the upper bound dropping below edgeMargin on narrow popups, which would
        // make coerceIn throw. Example at density 3: width 200, edgeMargin 48, arrowSpacing 30
        // gives 122; anchor centre 300 and popupX 100 give 185, which clamps to 122.
        val maxArrowStart = max(edgeMargin, popupWidth - edgeMargin - arrowSpacing)
        val arrowLeft = (anchorCenterX - popupX - arrowSpacing / 2).coerceIn(
            edgeMargin,
            maxArrowStart
        )

        val targetArrow = if (isShowBelow) topArrow else bottomArrow
        // Setting layoutParams again makes the new margin take effect on the next layout.
        val lp = targetArrow.layoutParams as FrameLayout.LayoutParams
        lp.leftMargin = arrowLeft
        targetArrow.layoutParams = lp
    }

    /**
     * topLimit, when given, lowers the bottom edge the popup may reach, never below the display
     * frame's bottom.
     */
    fun show(anchor: View, topLimit: Int? = null) {
        if (actions.isEmpty()) return

        // Measures with the top arrow row visible so the height includes one arrow; positionArrow
        // later picks the visible side.
        topArrowFrame.visibility = View.VISIBLE
        bottomArrowFrame.visibility = View.GONE

        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        root.measure(widthSpec, heightSpec)
        val popupWidth = root.measuredWidth
        val popupHeight = root.measuredHeight

        val rootView = anchor.rootView
        val displayFrame = Rect()
        // The window's visible area bounds all clamping below.
        rootView.getWindowVisibleDisplayFrame(displayFrame)

        val anchorRectInWindow = IntArray(2)
        anchor.getLocationInWindow(anchorRectInWindow)

        val anchorLeft = anchorRectInWindow[0]
        val anchorTop = anchorRectInWindow[1]
        val anchorRect = Rect(anchorLeft, anchorTop, anchorLeft + anchor.width, anchorTop + anchor.height)

        // Centres the popup on the anchor and keeps horizontalMargin from both edges; the max pins
        // an over-wide popup to the left margin. Example: frame 0..1080, margin 36, width 600,
        // anchor centre 1000 gives 700, which clamps to 444.
        val popupX = (anchorRect.centerX() - popupWidth / 2)
            .coerceIn(displayFrame.left + horizontalMargin, max(displayFrame.left + horizontalMargin, displayFrame.right - horizontalMargin - popupWidth))

        val topBoundary = topLimit?.let { min(it, displayFrame.bottom) } ?: displayFrame.bottom
        val availableTop = anchorRect.top - displayFrame.top
        val availableBottom = topBoundary - anchorRect.bottom

        // 优先向底部展开，只要底部空间足够；否则再考虑顶部
        val showBelow = availableBottom >= popupHeight + verticalOffset || availableBottom >= availableTop

        // Below is pulled up to end at topBoundary; above is kept inside the frame top and may
        // then overlap the anchor.
        val popupY = if (showBelow) {
            (anchorRect.bottom + verticalOffset).coerceAtMost(topBoundary - popupHeight)
        } else {
            (anchorRect.top - popupHeight - verticalOffset).coerceAtLeast(displayFrame.top)
        }

        positionArrow(showBelow, popupX, popupWidth, anchorRect.centerX())
        showAtLocation(rootView, Gravity.NO_GRAVITY, popupX, popupY)
    }
}
