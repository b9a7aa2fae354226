/*
 * Offers a row of integer choices with one highlighted. setNumbers copies the list and picks the
 * selected position, preferring a requested number. Debounced clicks go through onItemClick to
 * selectPosition, which refreshes the old and new rows. There is no selection callback, so callers
 * read getSelectedNumber.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemLuckNumBinding
import com.normevex.vocoo.ktx.getColor

class LuckBagNumberAdapter :
    BaseViewBindingQuickAdapter<Int, ItemLuckNumBinding>() {
    private var numbers: List<Int> = emptyList()
    /**
     * -1 means no selection, and getSelectedNumber then returns null.
     */
    private var selectedPosition: Int = -1

    init {
        setOnDebouncedItemClick(200L) { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
    }

    /**
     * 默认选中：>1 选第二，==1 选第一，<1 不选（返回 -1）
     */
    private fun positionFor(size: Int): Int {
        return when {
            size > 1 -> 1
            size == 1 -> 0
            else -> -1
        }
    }

    fun getSelectedNumber(): Int? {
        return numbers.getOrNull(selectedPosition)
    }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemLuckNumBinding {
        return ItemLuckNumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLuckNumBinding>,
        position: Int,
        item: Int?
    ) {
        item ?: return
        holder.binding.text.text = item.toString()
        holder.binding.bgImage.isSelected = (selectedPosition == position)
        holder.binding.text.setTextColor(
            if (selectedPosition == position) getColor(AppResources.ColorRes.luck_item_selected_text)
            else getColor(AppResources.ColorRes.luck_item_normal_text)
        )
    }

    fun selectPosition(position: Int) {
        // Out-of-range positions and taps on the already selected row change nothing.
        if (position !in numbers.indices || selectedPosition == position) return
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(position, 0)
        if (previous in numbers.indices) {
            notifyItemChanged(previous, 0)
        }
    }

    fun setNumbers(newNumbers: List<Int>, selectedNumber: Int? = null) {
        numbers = newNumbers.toList()
        // Example: for [1, 5, 10], selectedNumber 10 gives index 2, while 7 or null gives -1, so
        // the default index 1 applies. With duplicates, indexOf takes the first match.
        val index = selectedNumber?.let { numbers.indexOf(it) } ?: -1
        selectedPosition = if (index >= 0) index else positionFor(numbers.size)
        // The selection is updated first, so rows bound from this list read the new position.
        submitList(numbers)
    }
}

private fun onItemClick(
    adapter: LuckBagNumberAdapter,
    quickAdapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
) {
    adapter.selectPosition(position)
}
