/*
 * Shows a small dropdown of the two "everyone" gift scopes, placed below an anchor view and
 * right-aligned to it. The owner marks the current scope with setSelectedItem and receives choices
 * through setListener. A row tap reports that scope, or null when it was already selected, then
 * closes the popup. The selection is kept here for that toggle test and is also pushed into the
 * adapter for the checkbox display.
 */
package com.normevex.vocoo.ui.gift.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ui.common.BaseAdapter

class GiftEveryonePopupWindow(private val context: Context) : PopupWindow(context) {
    
    interface OnItemSelectedListener {
        fun onItemSelected(item: GiftScope?)
    }

    private val recyclerView: RecyclerView
    private val adapter: GiftEveryOneAdapter
    private val items: List<GiftScope> = listOf(GiftScope.EVERYONE_MIC, GiftScope.EVERYONE_ROOM)
    private var listener: OnItemSelectedListener? = null
    /**
     * The click handler compares taps against this field, and it changes only through
     * setSelectedItem, not through taps.
     */
    private var selectedItem: GiftScope? = null

    init {
        val view = LayoutInflater.from(context).inflate(AppResources.layout.popup_gift_everyone, null)
        setContentView(view)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background, with focusable and outside-touchable set, lets a tap outside
        // close the popup without calling the listener.
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isOutsideTouchable = true
        
        recyclerView = view.findViewById(AppResources.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        
        adapter = GiftEveryOneAdapter(context)
        adapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<GiftScope> {
            override fun onItemClick(item: GiftScope, position: Int) {
                // Tapping the already selected scope clears the selection
                val itemToSelect = if (selectedItem == item) null else item
                listener?.onItemSelected(itemToSelect)
                dismiss()
            }
        })
        recyclerView.setAdapter(adapter)
        adapter.replaceData(items)
    }

    fun setListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun showBelowAnchor(anchor: View, activity: Activity) {
        val contentView = getContentView() ?: return
        // Measuring with unspecified specs gives the content's natural width before it is shown,
        // which the right alignment below needs.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWidth = contentView.getMeasuredWidth()

        val location = IntArray(2)
        anchor.getLocationInWindow(location)

        val horizontalOffset = (0 * anchor.resources.displayMetrics.density + 0.5f).toInt()
        // Converts dp to pixels with rounding: at density 2.0, 10 dp gives (20 + 0.5).toInt() = 20
        // px of gap below the anchor, while the horizontal offset is always 0.
        val verticalOffset = (10 * anchor.resources.displayMetrics.density + 0.5f).toInt()

        // Puts the popup's right edge on the anchor's right edge. For example, an anchor at x 100
        // that is 200 wide, with a 250-wide popup, gives x = 50; a negative x is clamped to 0.
        var x = location[0] + anchor.width - popupWidth - horizontalOffset
        if (x < 0) {
            x = 0
        }
        val y = location[1] + anchor.height + verticalOffset
        val gravity = Gravity.TOP or Gravity.START

        showAtLocation(anchor.rootView, gravity, x, y)
    }

    fun setSelectedItem(item: GiftScope?) {
        this.selectedItem = item
        adapter.setSelectedItem(item)
    }
}
