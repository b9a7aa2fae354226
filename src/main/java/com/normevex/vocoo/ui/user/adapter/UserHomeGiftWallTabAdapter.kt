/*
 * Binds the row of gift-wall tabs and tracks the selected tab by id rather than by position. The
 * selected tab gets a background drawable and white text, and the others get no background and
 * translucent white text. Changing the selection notifies only the old and new positions with a
 * payload, so only their style is redrawn.
 */
package com.normevex.vocoo.ui.user.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemUserHomeGiftWallTabBinding

class UserHomeGiftWallTabAdapter : BaseViewBindingQuickAdapter<UserHomeGiftWallTabUi, ItemUserHomeGiftWallTabBinding>() {

    companion object {
        private const val PAYLOAD_SELECTION = 1
    }

    /**
     * Starts at 0, so the tab with id 0 counts as selected before any call to setSelectedTabId.
     */
    private var selectedTabId: Int = 0

    override fun onCreateViewBinding(parent: ViewGroup): ItemUserHomeGiftWallTabBinding {
        return ItemUserHomeGiftWallTabBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemUserHomeGiftWallTabBinding>,
        position: Int,
        item: UserHomeGiftWallTabUi?
    ) {
        item ?: return
        val binding = holder.binding
        binding.tabName.text = item.name
        updateTabStyle(binding, item.getId() == selectedTabId)
    }

    /**
     * Partial bind for the selection payload; it refreshes only the style and leaves the name text
     * as already bound.
     */
    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemUserHomeGiftWallTabBinding>,
        position: Int,
        item: UserHomeGiftWallTabUi?,
        payloads: List<Any>
    ) {
        item ?: return
        val binding = holder.binding
        updateTabStyle(binding, item.getId() == selectedTabId)
    }

    fun getSelectedTabId(): Int = selectedTabId

    fun setSelectedTabId(id: Int) {
        if (selectedTabId == id) return
        // Both indices are looked up before selectedTabId changes, since the old position needs
        // the old id. An id that is not found gives -1 and is skipped.
        val oldIndex = items.indexOfFirst { it.getId() == selectedTabId }
        val newIndex = items.indexOfFirst { it.getId() == id }
        selectedTabId = id
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex, PAYLOAD_SELECTION)
        }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex, PAYLOAD_SELECTION)
        }
    }

    private fun updateTabStyle(binding: ItemUserHomeGiftWallTabBinding, selected: Boolean) {
        binding.tabName.setBackgroundResource(if (selected) AppResources.DrawableRes.bg_gift_wall_tab_selected else 0)
        binding.tabName.setTextColor(if (selected) Color.WHITE else Color.parseColor("#99FFFFFF"))
    }
}
