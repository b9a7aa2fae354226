/*
 * Binds selectable tag rows. A tap toggles the row's selected state and writes it back into its
 * CommunityTAG, so the items themselves hold the selection that later binds read back.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemCommunityTagBinding

class CommunityTagAdapter : BaseViewBindingQuickAdapter<CommunityTagAdapter.CommunityTAG, VItemCommunityTagBinding>() {
    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityTagBinding {
        val binding = VItemCommunityTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    override fun onBindViewHolder(holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityTagBinding>, position: Int, item: CommunityTAG?) {
        with(holder.binding) {
            item ?: return
            title.text = item.title
            mainLayout.isSelected = item.selected
            // The listener is replaced on each bind so it always captures the current item; the
            // view flips first and its state is then copied, and no notify follows, so only the
            // tapped view redraws.
            mainLayout.setOnClickListener { view ->
                view.isSelected = !view.isSelected
                item.selected = view.isSelected
            }
        }
    }

    /**
     * selected is mutable and part of data-class equality, so two tags with the same title and id
     * compare unequal once their selection differs.
     */
    data class CommunityTAG(
        val title: String,
        val id: Int,
        var selected: Boolean = false,
    )
}
