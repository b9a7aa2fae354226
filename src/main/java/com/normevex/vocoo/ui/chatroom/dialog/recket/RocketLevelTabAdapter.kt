/*
 * Renders a row of text tabs in which exactly one position is highlighted, and gives each tab an
 * equal share of the parent's width. Selection lives only in selectedPosition. setSelectedPosition
 * changes it and sends payload notifications so that the payload bind overload refreshes the
 * highlight and alpha without rewriting the title.
 */
package com.normevex.vocoo.ui.chatroom.dialog.recket

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemRocketLevelTabBinding

class RocketLevelTabAdapter : BaseViewBindingQuickAdapter<String, ItemRocketLevelTabBinding>() {
    private var selectedPosition = 0

    override fun onCreateViewBinding(parent: ViewGroup): ItemRocketLevelTabBinding {
        val binding = ItemRocketLevelTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Tabs share the parent's width evenly
        val width = parent.measuredWidth / itemCount.coerceAtLeast(1)
        val layoutParams = binding.root.layoutParams
        layoutParams.width = width
        binding.root.layoutParams = layoutParams
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemRocketLevelTabBinding>,
        position: Int,
        item: String?
    ) {
        // Null items return early, leaving the holder's previous contents in place.
        val safeItem = item ?: return
        holder.binding.title.text = safeItem
        val selected = selectedPosition == position
        holder.binding.main.isSelected = selected
        if (selected) {
            holder.binding.title.alpha = 1f
        } else {
            holder.binding.title.alpha = 0.6f
        }
    }

    /**
     * Handles payload rebinds from setSelectedPosition, touching only the selected state and alpha
     * and leaving the title text as it is.
     */
    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemRocketLevelTabBinding>,
        position: Int,
        item: String?,
        payloads: List<Any>
    ) {
        val selected = selectedPosition == position
        holder.binding.main.isSelected = selected
        if (selected) {
            holder.binding.title.alpha = 1f
        } else {
            holder.binding.title.alpha = 0.6f
        }
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range positions and re-selecting the current tab are ignored, so no row is
        // redrawn.
        if (position !in 0 until itemCount || selectedPosition == position) {
            return
        }
        val previous = selectedPosition
        selectedPosition = position
        // Both rows rebind with a payload; moving from 0 to 2 refreshes row 2 and then row 0.
        notifyItemChanged(position, 0)
        notifyItemChanged(previous, 0)
    }
}
