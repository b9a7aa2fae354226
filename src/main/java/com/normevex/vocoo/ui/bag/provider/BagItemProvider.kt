/*
 * Contract for bag-item view providers: each one claims view types through matchesViewType,
 * attaches its own view to a parent in createView, then fills it from a possibly null item.
 */
package com.normevex.vocoo.ui.bag.provider

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBagBaseBinding
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem

interface BagItemProvider {

    fun isFullSpan() = true
    fun matchesViewType(viewType: Int): Boolean
    fun createView(parent: ViewGroup): View
    /**
     * The default does nothing, so payload updates are opt-in.
     */
    fun bindWithPayloads(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?,
        payloads: List<Any>
    ) = Unit

    fun bind(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    )

}
