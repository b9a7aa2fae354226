/*
 * A PopupWindow that lists family menu entries in a RecyclerView below an anchor view, with an
 * arrow pointing at the anchor. The entries live in `items` and reach the adapter only through
 * updateItems, which also resizes the list; addItem and addItems append by building a new list and
 * passing it there. showAt measures the content, clamps a position to the visible display frame,
 * places the arrow, then shows the popup. It returns without showing anything until at least one
 * item has been set. Tapping a row dismisses the popup before that item's callback runs.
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
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import kotlin.math.max

/**
 * 家族主页菜单弹窗。
 */
class FamilyHomeMenuPopupWindow(context: Context) : PopupWindow(context) {

    /** 弹窗中菜单项的唯一标识。 */
    enum class MenuItemType(@StringRes val labelRes: Int) {
        EDIT_INFO(AppResources.StringIds.family_menu_edit_info),
        MEMBER_MANAGEMENT(AppResources.StringIds.family_menu_member_management),
        DISBAND_FAMILY(AppResources.StringIds.family_menu_disband_family),
        LEAVE_FAMILY(AppResources.StringIds.family_menu_leave_family)
    }

    /**
     * @property type 菜单类型，决定文案展示。
     * @property onClick 点击回调，默认空实现。
     */
    data class MenuItem(
        val type: MenuItemType,
        val onClick: (MenuItemType) -> Unit = {}
    )

    private val contentView: View = LayoutInflater.from(context).inflate(AppResources.LayoutIds.popup_family_home_menu, null)
    private val arrowView: View = contentView.findViewById(AppResources.ViewIds.menu_arrow)
    private val recyclerView: RecyclerView = contentView.findViewById(AppResources.ViewIds.rv_menu)
    /**
     * The popup is dismissed before the callback runs, and the callback receives the item's own
     * type.
     */
    private val menuAdapter = MenuAdapter { item ->
        dismiss()
        item.onClick(item.type)
    }

    private var items: List<MenuItem> = emptyList()

    private val edgeMarginPx = dpToPxApp(6)
    private val screenMarginPx = dpToPxApp(8)
    private val verticalOffsetPx = dpToPxApp(10)
    private val itemHeightPx = dpToPxApp(40)
    /**
     * Caps the list height at five rows, so the cap is 40dp times 5, which is 200dp.
     */
    private val maxListHeightPx = itemHeightPx * MAX_VISIBLE_ITEMS

    init {
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable, with a background drawable set, lets a back press or
        // an outside tap dismiss the popup.
        isFocusable = true
        isOutsideTouchable = true
        inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = menuAdapter
        recyclerView.itemAnimator = null
    }

    /** 动态追加一个菜单项。 */
    fun addItem(item: MenuItem) {
        // Builds a new list instead of changing `items` in place, so `items`, the adapter and the
        // list height stay in step through updateItems.
        updateItems(items + item)
    }

    /** 动态追加多个菜单项。 */
    fun addItems(newItems: List<MenuItem>) {
        updateItems(items + newItems)
    }

    /**
     * 弹窗显示在锚点下方，按布局方向贴近屏幕一侧，并让箭头对准锚点。
     * @param anchor 触发弹窗的控件。
     */
    fun showAt(anchor: View) {
        if (items.isEmpty()) {
            return
        }

        // The popup has not been laid out yet, so it is measured without constraints to get its
        // natural size. This also gives arrowView the measuredWidth that positionArrow reads.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        val rootView = anchor.rootView
        val displayRect = Rect()
        // The visible display frame leaves out areas such as system bars, so the clamping below
        // keeps the popup inside the usable region.
        rootView.getWindowVisibleDisplayFrame(displayRect)

        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val anchorRect = Rect(
            location[0],
            location[1],
            location[0] + anchor.width,
            location[1] + anchor.height
        )

        val minStartX = displayRect.left + edgeMarginPx
        // coerceAtLeast keeps the upper bound at or above the lower bound when the popup is wider
        // than the frame. For example, with a frame of 0..1080, a 16px margin and a 300px popup,
        // the bounds are 16 and 764.
        val maxStartX = (displayRect.right - edgeMarginPx - popupWidth).coerceAtLeast(minStartX)
        val isRtl = rootView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In RTL the popup is pinned to the left margin; otherwise it is pinned to the right
        // margin.
        val popupStartX = if (isRtl) minStartX else maxStartX

        val minStartY = displayRect.top
        val maxStartY = (displayRect.bottom - popupHeight).coerceAtLeast(minStartY)
        // The popup overlaps the anchor's bottom edge by verticalOffsetPx and is clamped to the
        // frame. For example, an anchor bottom of 200 with a 30px offset gives 170 when that fits.
        val popupStartY = (anchorRect.bottom - verticalOffsetPx).coerceIn(minStartY, maxStartY)

        // This must run after the measure call above, because it needs popupWidth and the arrow's
        // measured width.
        positionArrow(anchorRect.centerX(), popupStartX, popupWidth)

        showAtLocation(rootView, Gravity.NO_GRAVITY, popupStartX, popupStartY)
    }

    /** 同步菜单数据到列表，并刷新高度。 */
    fun updateItems(newItems: List<MenuItem>) {
        items = newItems
        menuAdapter.submitList(newItems)
        updateListHeight(newItems.size)
    }

    /** 列表高度最多容纳 MAX_VISIBLE_ITEMS 项，超出时允许滚动回弹。 */
    private fun updateListHeight(itemCount: Int) {
        // For example, 7 items give 5 visible rows, so the height is 5 rows and the rest scroll; 3
        // items give a height of 3 rows.
        val visibleCount = itemCount.coerceAtMost(MAX_VISIBLE_ITEMS)
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = (itemHeightPx * visibleCount).coerceAtMost(maxListHeightPx)
        recyclerView.layoutParams = layoutParams
        // Overscroll feedback is turned on only when the list holds more than five items and can
        // therefore scroll.
        recyclerView.overScrollMode = if (itemCount > MAX_VISIBLE_ITEMS) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    /** 让箭头水平对准锚点中心，并限制在弹窗边距之内。 */
    private fun positionArrow(anchorCenterX: Int, popupStartX: Int, popupWidth: Int) {
        // If the arrow has not been measured, a 12dp width is assumed.
        val arrowWidth = arrowView.measuredWidth.takeIf { it > 0 } ?: dpToPxApp(12)
        // max() keeps the upper clamp bound at or above screenMarginPx when the popup is too
        // narrow, so coerceIn gets a valid range.
        val maxArrowStart = max(screenMarginPx, popupWidth - screenMarginPx - arrowWidth)
        // The start is converted to popup-local coordinates and centered on the anchor. For
        // example, an anchor center of 900, a popup start of 764 and a 36px arrow give 900 - 764 -
        // 18 = 118.
        val targetStart = (anchorCenterX - popupStartX - arrowWidth / 2)
            .coerceIn(screenMarginPx, maxArrowStart)

        // The arrow's parent must be a FrameLayout, or this cast throws.
        val params = arrowView.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = targetStart
        arrowView.layoutParams = params
    }

    private class MenuAdapter(
        private val onItemClick: (MenuItem) -> Unit
    ) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

        private val menuItems = mutableListOf<MenuItem>()

        @SuppressLint("NotifyDataSetChanged")
        fun submitList(newItems: List<MenuItem>) {
            // Replaces the whole contents and redraws every row, with no diffing.
            menuItems.clear()
            menuItems.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            // The root of the item layout must be a TextView, or this cast throws.
            val itemView = LayoutInflater.from(parent.context).inflate(AppResources.LayoutIds.item_family_home_menu, parent, false) as TextView
            return MenuViewHolder(itemView, onItemClick)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(menuItems[position])
        }

        override fun getItemCount(): Int = menuItems.size

        class MenuViewHolder(
            private val titleView: TextView,
            private val onItemClick: (MenuItem) -> Unit
        ) : RecyclerView.ViewHolder(titleView) {

            fun bind(item: MenuItem) {
                titleView.setText(item.type.labelRes)
                // The listener is set again on every bind, so a recycled holder reports the item
                // it currently shows.
                titleView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    companion object {
        /** 列表最多展示的项数，超出后列表内部滚动。 */
        private const val MAX_VISIBLE_ITEMS = 5
    }
}
