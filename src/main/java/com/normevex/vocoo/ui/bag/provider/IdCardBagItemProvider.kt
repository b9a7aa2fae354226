/*
 * Shows the item's primary premium rule name in an inflated id-card layout that is attached
 * directly to the parent.
 */
package com.normevex.vocoo.ui.bag.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBagBaseBinding
import com.normevex.vocoo.databinding.ItemIdCardBinding
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem

class IdCardBagItemProvider(val viewType: Int) : BagItemProvider {
    /**
     * Holds only the most recent createView result; bind writes into it rather than into the
     * holder, so createView must run first.
     */
    private lateinit var binding: ItemIdCardBinding
    override fun matchesViewType(viewType: Int): Boolean {
        return this.viewType == viewType
    }

    override fun createView(parent: ViewGroup): View {
        binding = ItemIdCardBinding.inflate(LayoutInflater.from(parent.context),parent,true)
        return binding.root
    }

    override fun bind(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    ) {
        // A null item or a null rule name leaves the text empty.
        binding.idText.text = item?.getPrimaryPremiumRuleName()?:""
    }
}
