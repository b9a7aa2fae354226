/*
 * Adapter in which each item is a whole list of entrances, drawn as a stack of ProfileOptionView
 * rows inside one item view. Each bind clears the container and builds one row per entrance. Each
 * row gets a debounced click that calls onItemClick and a red dot driven by relationshipCount.
 * setRelationshipCount changes that count and then redraws every item.
 */
package com.normevex.vocoo.ui.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemEntranceBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.user.EntranceData
import com.normevex.vocoo.models.remote.response.user.isRelationshipsEntrance
import com.normevex.vocoo.widget.ProfileOptionView

class EntrancesAdapter(
    val onItemClick: ((EntranceData) -> Unit)? = null
) : BaseViewBindingQuickAdapter<List<EntranceData>, ItemEntranceBinding>() {

    private var relationshipCount: Int = 0

    override fun onCreateViewBinding(parent: ViewGroup): ItemEntranceBinding {
        return ItemEntranceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemEntranceBinding>,
        position: Int,
        item: List<EntranceData>?
    ) {
        // Clearing first stops a recycled holder from keeping rows from an earlier bind. A null
        // item leaves the container empty.
        holder.binding.root.removeAllViews()

        item?.forEach { data ->
            val optionView = ProfileOptionView(holder.binding.root.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    56.dpToPxApp()
                )
                setOptionText(data.name.orEmpty())
                // A local iconRes takes priority. Otherwise the icon URL is used, or an empty
                // string when the URL is absent.
                data.iconRes?.let { setOptionIcon(it) } ?: setOptionIconUrl(data.icon.orEmpty())
                setOnDebouncedClick {
                    onItemClick?.invoke(data)
                }
                setRedDotVisible(relationshipCount > 0 && data.isRelationshipsEntrance())
            }
            holder.binding.root.addView(optionView)
        }
    }

    /**
     * Updates the count that decides whether the relationships entrance shows its red dot.
     */
    fun setRelationshipCount(count: Int) {
        // A negative count becomes 0, so -3 hides the dot just as 0 does. An unchanged count
        // returns early and skips a full redraw.
        val safeCount = count.coerceAtLeast(0)
        if (relationshipCount == safeCount) return
        relationshipCount = safeCount
        notifyDataSetChanged()
    }
}
