/*
 * Lists gift quantities as rows of plain numeric text; clicks are handled by the base adapter's
 * item listener.
 */
package com.normevex.vocoo.ui.gift.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemGiftNumberBinding
import com.normevex.vocoo.ui.common.BaseAdapter

/**
 * The item type is Any, but binding casts each item to Number, so data holding anything else
 * throws ClassCastException when bound.
 */
class GiftNumberAdapter(context: Context) : BaseAdapter<Any, AdapterItemGiftNumberBinding>(context) {

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemGiftNumberBinding>,
        item: Any,
        position: Int
    ) {
        // toInt truncates numbers that are not integers, so 1.9 would show as 1.
        bindNumber(holder, (item as Number).toInt(), position)
    }

    override fun getLayoutRes(): Int {
        return AppResources.layout.adapter_item_gift_number
    }

    @Suppress("UNUSED_PARAMETER")
    private fun bindNumber(
        holder: BaseAdapter.BaseViewHolder<AdapterItemGiftNumberBinding>,
        number: Int,
        position: Int
    ) {
        val binding: AdapterItemGiftNumberBinding = holder.binding
        binding.tvNumber.text = number.toString()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemGiftNumberBinding {
        return AdapterItemGiftNumberBinding.inflate(inflater, parent, false)
    }
}
