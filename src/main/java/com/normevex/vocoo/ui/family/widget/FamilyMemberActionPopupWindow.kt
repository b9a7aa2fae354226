/*
 * Shows a list of member actions in a popup beside an anchor view, with the list limited to five
 * rows. updateActions has to run before showAtAnchor, because showAtAnchor does nothing while the
 * action list is empty and sizes itself from that list. showAtAnchor places the popup below the
 * anchor if it fits, otherwise above it, shows the matching arrow, keeps the popup inside the
 * visible frame and lines the arrow up with the anchor's center. Tapping a row dismisses the
 * popup, then passes the chosen action to the stored callback.
 */
package com.normevex.vocoo.ui.family.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ui.family.FamilyMemberAction
import kotlin.math.max

/**
 * Popup menu of member actions shown next to an anchor view.
 * Limits the number of visible rows and places the arrow so it points at the anchor.
 */
class FamilyMemberActionPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * Inflated without a parent, then installed as the popup's content in init.
     */
    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.view_family_member_action_popup_menu, null)

    private val topArrowContainer: View = contentView.findViewById(R.id.arrowTopContainer)
    private val bottomArrowContainer: View = contentView.findViewById(R.id.arrowBottomContainer)
    private val leftArrow: ImageView = contentView.findViewById(R.id.ivArrowLeft)
    private val rightArrow: ImageView = contentView.findViewById(R.id.ivArrowRight)
    private val menuList: RecyclerView = contentView.findViewById(R.id.rvActions)
    /**
     * Every row click goes through onActionSelected, so selection always dismisses first.
     */
    private val menuAdapter = MenuAdapter(::onActionSelected)

    /**
     * Kept for the empty check and the height estimate in showAtAnchor.
     */
    private var actions: List<FamilyMemberAction> = emptyList()
    private var onItemClick: ((FamilyMemberAction) -> Unit)? = null
    private val edgeMargin = dpToPxApp(6)
    private val screenPadding = dpToPxApp(8)
    private val anchorOffset = dpToPxApp(4)
    private val itemHeight = dpToPxApp(40)
    /**
     * With 40dp rows this is 200dp, the tallest the list can be.
     */
    private val maxListHeight = itemHeight * MAX_VISIBLE_ITEMS

    /**
     * Focusable and outside-touchable, together with the background drawable, let an outside touch
     * dismiss the popup. The transparent background leaves the layout's own drawing visible.
     */
    init {
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        menuList.layoutManager = LinearLayoutManager(context)
        menuList.adapter = menuAdapter
        // No item animator, so the full refresh in submitList redraws the rows without animating
        // them.
        menuList.itemAnimator = null
    }

    private fun onActionSelected(action: FamilyMemberAction) {
        // The popup is already dismissed when the callback runs.
        dismiss()
        onItemClick?.invoke(action)
    }

    fun updateActions(
        newActions: List<FamilyMemberAction>,
        onClick: (FamilyMemberAction) -> Unit = {}
    ) {
        actions = newActions
        onItemClick = onClick
        menuAdapter.submitList(newActions)
        // The list height is recomputed on every update so it fits the new action count.
        updateListHeight(newActions.size)
    }

    /**
     * below true shows the top arrow, pointing up at an anchor above the popup; false shows the
     * bottom arrow.
     */
    private fun updateVerticalPlacement(below: Boolean) {
        topArrowContainer.isVisible = below
        bottomArrowContainer.isVisible = !below
    }

    private fun positionArrows(anchorCenterX: Int, popupLeft: Int, popupWidth: Int) {
        // A view that has not been measured, such as one inside a GONE container, reports width 0.
        // That case falls through to the first nonzero width, or to 12dp if neither arrow has one.
        val arrowWidth = listOf(
            leftArrow.measuredWidth,
            rightArrow.measuredWidth
        ).firstOrNull { it > 0 } ?: dpToPxApp(12)
        // max keeps the upper bound at least screenPadding, so coerceIn cannot get an empty range
        // on a narrow popup.
        val maxArrowMargin = max(screenPadding, popupWidth - screenPadding - arrowWidth)
        // Example: anchor center 300, popup left 200 and arrow width 12 give a left margin of 94,
        // which is then clamped between the padding and the right limit.
        val arrowLeftMargin = (anchorCenterX - popupLeft - arrowWidth / 2)
            .coerceIn(screenPadding, maxArrowMargin)

        (leftArrow.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = arrowLeftMargin
            leftArrow.layoutParams = this
        }
        (rightArrow.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = arrowLeftMargin
            rightArrow.layoutParams = this
        }
    }

    private fun updateListHeight(itemCount: Int) {
        val visibleCount = itemCount.coerceAtMost(MAX_VISIBLE_ITEMS)
        val params = menuList.layoutParams
        // Example: 7 actions give 5 visible rows, so the height is 200dp.
        params.height = (itemHeight * visibleCount).coerceAtMost(maxListHeight)
        menuList.layoutParams = params
        // The overscroll effect is enabled only when there are more actions than visible rows,
        // which is when the list scrolls.
        menuList.overScrollMode = if (itemCount > MAX_VISIBLE_ITEMS) {
            View.OVER_SCROLL_IF_CONTENT_SCROLLS
        } else {
            View.OVER_SCROLL_NEVER
        }
    }

    fun showAtAnchor(anchor: View) {
        if (actions.isEmpty()) return

        val root = anchor.rootView
        val windowVisibleFrame = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val anchorRect = Rect(
            location[0],
            location[1],
            location[0] + anchor.width,
            location[1] + anchor.height
        )

        // Estimated before measuring, because which arrow is visible is decided from this value.
        // Example: 3 actions give 120dp plus 6dp, 126dp.
        val estimatedMenuHeight =
            (itemHeight * actions.size.coerceAtMost(MAX_VISIBLE_ITEMS)) + dpToPxApp(6)
        val fitsBelow = anchorRect.bottom + estimatedMenuHeight - anchorOffset <= windowVisibleFrame.bottom
        val expectedAbove = anchorRect.top - estimatedMenuHeight
        val fitsAbove = expectedAbove >= windowVisibleFrame.top
        // Below is preferred, and it is also used when the popup fits neither below nor above.
        val showBelow = fitsBelow || !fitsAbove
        updateVerticalPlacement(showBelow)

        // An UNSPECIFIED measure returns the content's natural size, using the list height set in
        // updateListHeight and the arrow chosen above.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        val minX = windowVisibleFrame.left + edgeMargin
        val maxX = windowVisibleFrame.right - edgeMargin - popupWidth
        val anchorCenterX = anchorRect.centerX()
        var x = anchorCenterX - popupWidth / 2
        // max(maxX, minX) keeps the range valid when the popup is wider than the frame; in that
        // case x is pinned to minX.
        x = x.coerceIn(minX, max(maxX, minX))

        // Both branches overlap the anchor by anchorOffset. Below, y is clamped to the frame on
        // both sides; above, y is only kept from going past the frame's top.
        val y = if (showBelow) {
            val minY = windowVisibleFrame.top
            val maxY = windowVisibleFrame.bottom - popupHeight
            (anchorRect.bottom - anchorOffset).coerceIn(minY, max(maxY, minY))
        } else {
            val minY = windowVisibleFrame.top
            (anchorRect.top - popupHeight + anchorOffset).coerceAtLeast(minY)
        }

        // Uses the final clamped x, so the arrow still points at the anchor when the popup has
        // been shifted sideways.
        positionArrows(anchorCenterX, x, popupWidth)

        // With NO_GRAVITY, x and y are used as offsets from the top-left corner.
        showAtLocation(root, Gravity.NO_GRAVITY, x, y)
    }

    private class MenuAdapter(
        private val onItemClick: (FamilyMemberAction) -> Unit
    ) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

        /**
         * The adapter keeps its own copy of the actions, and submitList replaces that copy
         * completely.
         */
        private val items = mutableListOf<FamilyMemberAction>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_family_member_popup_menu, parent, false) as TextView
            return MenuViewHolder(view, onItemClick)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        @SuppressLint("NotifyDataSetChanged")
        fun submitList(newActions: List<FamilyMemberAction>) {
            items.clear()
            items.addAll(newActions)
            notifyDataSetChanged()
        }

        class MenuViewHolder(
            private val titleView: TextView,
            private val onItemClick: (FamilyMemberAction) -> Unit
        ) : RecyclerView.ViewHolder(titleView) {
            fun bind(action: FamilyMemberAction) {
                titleView.setText(action.stringResId)
                // The listener is set again on every bind, so a recycled holder reports the action
                // it currently shows.
                titleView.setOnClickListener {
                    onItemClick(action)
                }
            }
        }
    }

    companion object {
        private const val MAX_VISIBLE_ITEMS = 5
        private const val MAX_SCROLL_ROWS = 6
    }
}
