/*
 * Binds one entrance per item to an icon, a title and a relationship dot. The icon is loaded from
 * the URL when there is one; otherwise it comes from the local resource or a placeholder. The dot
 * depends on relationshipCount, which setRelationshipCount changes before redrawing all items.
 */
package com.normevex.vocoo.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemMineTabBinding
import com.normevex.vocoo.ktx.loadImageUrl
import com.normevex.vocoo.models.remote.response.user.EntranceData
import com.normevex.vocoo.models.remote.response.user.isRelationshipsEntrance

class MineItemAdapter : BaseViewBindingQuickAdapter<EntranceData, ItemMineTabBinding>() {

    private var relationshipCount: Int = 0

    override fun onCreateViewBinding(parent: ViewGroup): ItemMineTabBinding {
        return ItemMineTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemMineTabBinding>,
        position: Int,
        item: EntranceData?
    ) {
        item?.let { data ->
            val icon = data.icon
            // Any non-null URL is loaded, even an empty one. Only a null URL falls back to iconRes
            // and then to placeholderIcon.
            if (icon != null) {
                holder.binding.icon.loadImageUrl(url = icon)
            } else {
                holder.binding.icon.setImageResource(
                    data.iconRes ?: AppResources.DrawableRes.placeholderIcon
                )
            }

            holder.binding.title.text = data.name
            // Both branches set visibility, so a recycled holder never keeps a dot from the
            // entrance it showed before.
            holder.binding.relationshipDot.visibility = if (relationshipCount > 0 && data.isRelationshipsEntrance()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Updates the count that decides whether the relationships entrance shows its red dot.
     */
    fun setRelationshipCount(count: Int) {
        // A negative count is clamped to 0. A repeated value returns before notifyDataSetChanged,
        // which would otherwise rebind every item.
        val safeCount = count.coerceAtLeast(0)
        if (relationshipCount == safeCount) return
        relationshipCount = safeCount
        notifyDataSetChanged()
    }
}
