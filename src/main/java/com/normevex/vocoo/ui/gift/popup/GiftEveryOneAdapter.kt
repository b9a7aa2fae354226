/*
 * Binds each gift-sending scope to a row that shows its label and a checkbox image, and checks the
 * row equal to the stored selection. Row taps go to the base adapter's item click listener. The
 * selection changes only through setSelectedItem, which redraws every row.
 */
package com.normevex.vocoo.ui.gift.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemGiftEveryoneBinding
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.ui.common.BaseAdapter

class GiftEveryOneAdapter(context: Context) : BaseAdapter<GiftScope, AdapterItemGiftEveryoneBinding>(context) {
    private var selectedItem: GiftScope? = null

    override fun getLayoutRes(): Int {
        return AppResources.layout.adapter_item_gift_everyone
    }

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemGiftEveryoneBinding>,
        item: GiftScope,
        position: Int
    ) {
        val binding: AdapterItemGiftEveryoneBinding = holder.binding
        
        binding.tvNumber.text = item.label
        
        // Equality with the stored selection picks the checkbox image, so a null selection leaves
        // every row unchecked.
        if (item == selectedItem) {
            binding.ivCheckbox.setImageResource(AppResources.drawable.ic_checkbox_selected)
        } else {
            binding.ivCheckbox.setImageResource(AppResources.drawable.ic_checkbox_unselected)
        }
        
        // The listener is read when the tap happens, so a listener set after binding is still
        // called; the position passed is the one captured at this bind.
        binding.root.setThrottledClick { v: View ->
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(item, position)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemGiftEveryoneBinding {
        return AdapterItemGiftEveryoneBinding.inflate(inflater, parent, false)
    }

    fun setSelectedItem(item: GiftScope?) {
        this.selectedItem = item
        notifyDataSetChanged()
    }
}
