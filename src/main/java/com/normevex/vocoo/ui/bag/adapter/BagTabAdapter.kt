package com.normevex.vocoo.ui.bag.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBagTabBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.bag.BagTagResponse

/**
 * Renders the bag-tab selector row and only updates the selected state when needed.
 */
class BagTabAdapter : BaseViewBindingQuickAdapter<BagTagResponse, ItemBagTabBinding>() {
    /**
     * Row 0 shows as selected before any call to setSelectedPosition.
     */
    private var selectedPosition = 0

    override fun onCreateViewBinding(parent: ViewGroup): ItemBagTabBinding =
        ItemBagTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagTabBinding>,
        position: Int,
        item: BagTagResponse?
    ) {
        item?.let { tab ->
            holder.binding.title.text = tab.name
            holder.binding.main.isSelected = selectedPosition == position
            // A null or blank icon counts as no icon.
            val iconUrl = tab.icon?.takeIf { it.isNotBlank() }
            if (iconUrl != null) {
                holder.binding.icon.loadImageWithPlaceholder(iconUrl, null)
            } else {
                // Clearing the request stops a recycled row from getting the previous tab's icon
                // when an earlier load finishes.
                Glide.with(holder.binding.icon).clear(holder.binding.icon)
                holder.binding.icon.setImageDrawable(null)
            }
        }
    }

    /**
     * Only the selected-state background changes when the tab changes, so payload updates avoid
     * reloading the icon and title text for every row.
     */
    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagTabBinding>,
        position: Int,
        item: BagTagResponse?,
        payloads: List<Any>
    ) {
        // The payload contents are ignored, and only the selection state is refreshed.
        holder.binding.main.isSelected = selectedPosition == position
    }

    /** Safely updates the selected row by notifying both the old and new positions with a payload. */
    fun setSelectedPosition(position: Int) {
        // Out-of-range positions and the current selection are ignored, so no notify is sent.
        if (position in 0 until itemCount && selectedPosition != position) {
            val oldPos = selectedPosition
            selectedPosition = position
            // Both rows get payload 0, so neither reloads its icon or title.
            notifyItemChanged(position, 0)
            notifyItemChanged(oldPos, 0)
        }
    }
}
