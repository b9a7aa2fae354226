/*
 * Adds a blank 72×44 dp view to the parent and loads the item's icon into it on bind; items from
 * this provider do not span the full row.
 */
package com.normevex.vocoo.ui.bag.provider

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBagBaseBinding
import com.normevex.vocoo.ktx.loadImageWithTag
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import me.jessyan.autosize.utils.AutoSizeUtils

class PlainBagItemProvider(val viewType: Int) : BagItemProvider {
    /**
     * Set by createView; bind uses the last view created, so calling bind before createView
     * throws.
     */
    private lateinit var view: View
    override fun isFullSpan() = false
    override fun matchesViewType(viewType: Int): Boolean {
        return this.viewType == viewType
    }

    override fun createView(parent: ViewGroup): View {
        view = View(parent.context)
        val size = AutoSizeUtils.dp2px(parent.context, 72f)
        val h = AutoSizeUtils.dp2px(parent.context, 44f)
        view.layoutParams = ViewGroup.LayoutParams(size, h)
        parent.addView(view)
        return view
    }

    override fun bind(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    ) {
        // A null item or icon leaves the view untouched; the position string is passed as the
        // image tag.
        item?.icon?.let { icon ->
            view.loadImageWithTag(icon, position.toString(), true)
        }
    }
}
