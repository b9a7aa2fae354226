/*
 * Offers a fixed menu of gift quantities in a popup placed just above an anchor view. A row tap
 * converts the item to Int, passes it to the listener's onNumberSelected and closes the popup. The
 * cancel view calls onCancel and closes the popup. Closing it with an outside tap reports nothing
 * to the listener.
 */
package com.normevex.vocoo.ui.gift.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.text.CustomTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.ui.common.BaseAdapter

class GiftNumberPopupWindow(private val context: Context) : PopupWindow(context) {
    
    interface OnNumberSelectedListener {
        fun onNumberSelected(number: Int)
        fun onCancel()
    }

    private val recyclerView: RecyclerView
    private val adapter: GiftNumberAdapter
    /**
     * The rows show top to bottom in this order, and the adapter receives these Ints as Any items.
     */
    private val numbers: List<Int> = listOf(777, 555, 77, 17, 1)
    private var listener: OnNumberSelectedListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(AppResources.layout.popup_gift_number, null)
        setContentView(view)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isOutsideTouchable = true
        
        recyclerView = view.findViewById(AppResources.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        
        adapter = GiftNumberAdapter(context)
        adapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any, position: Int) {
                val number: Int = (item as Number).toInt()
                listener?.onNumberSelected(number)
                dismiss()
            }
        })
        recyclerView.setAdapter(adapter)
        adapter.replaceData(numbers)
        
        val tvCancel: CustomTextView = view.findViewById(AppResources.id.tv_cancel)
        tvCancel.setThrottledClick {
            listener?.onCancel()
            dismiss()
        }
    }

    fun setListener(listener: OnNumberSelectedListener?) {
        this.listener = listener
    }

    fun showAboveAnchor(anchor: View, activity: Activity) {
        val contentView = getContentView() ?: return
        // The content is measured unconstrained first because its width and height feed the
        // offsets before it has ever been laid out.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWidth: Int = contentView.getMeasuredWidth()
        val popupHeight: Int = contentView.getMeasuredHeight()

        // In RTL layouts align the popup's right edge with the anchor's right edge
        val rtl: Boolean = anchor.getResources().getConfiguration().layoutDirection ==
                View.LAYOUT_DIRECTION_RTL
        // For example, an anchor 120 px wide with a 300 px popup gives an xOffset of -180; in
        // left-to-right layouts the left edges line up.
        val xOffset: Int = if (rtl) anchor.width - popupWidth else 0

        val yOffset: Int =
            (DROPDOWN_OFFSET_DP * anchor.getResources().getDisplayMetrics().density + 0.5f).toInt()

        // showAsDropDown places the popup below the anchor, so the negative y lifts it by the
        // anchor's height, its own height and the gap. An anchor of 100 px, a popup of 300 px and
        // an 8 dp gap at density 3 (24 px) give -424, which leaves the popup's bottom 24 px above
        // the anchor's top.
        showAsDropDown(anchor, xOffset, -anchor.height - popupHeight - yOffset, 0)
    }

    companion object {
        private const val DROPDOWN_OFFSET_DP = 8
    }
}
