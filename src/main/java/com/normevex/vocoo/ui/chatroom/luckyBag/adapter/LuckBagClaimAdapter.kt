/*
 * Fills RecyclerView rows, inflated from ItemLuckBagClaimUserBinding, with each GrabData claimer's
 * avatar, nickname and formatted amount.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemLuckBagClaimUserBinding
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.luckBag.GrabData

class LuckBagClaimAdapter :
    BaseViewBindingQuickAdapter<GrabData, ItemLuckBagClaimUserBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemLuckBagClaimUserBinding {
        return ItemLuckBagClaimUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLuckBagClaimUserBinding>,
        position: Int,
        item: GrabData?
    ) {
        // A null item returns without touching the views, so the row keeps what it showed for its
        // previous item.
        item ?: return
        // A missing user or user_base_info does not throw: the ?. chain with orEmpty always yields
        // a non-null string, and the nickname below works the same way.
        val avatar = item.user?.user_base_info?.avatar.orEmpty()
        holder.binding.avatar.loadImage(avatar)
        holder.binding.number.text = formatAmount(holder.binding.number.context, item.amount.orEmpty())
        holder.binding.name.text = item.user?.user_base_info?.nickname.orEmpty()
    }
}
