/*
 * Shows a person card's menu actions as icon rows, with a divider line above every row except the
 * first.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.AdapterItemChatRoomCardMenuBinding
import com.normevex.vocoo.ui.chatroom.helper.MenuAction

class ChatRoomPersonCardMenuAdapter : BaseViewBindingQuickAdapter<MenuAction, AdapterItemChatRoomCardMenuBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomCardMenuBinding {
        return AdapterItemChatRoomCardMenuBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<AdapterItemChatRoomCardMenuBinding>,
        position: Int,
        item: MenuAction?,
    ) {
        // A null item returns early, so the row keeps whatever it last displayed.
        item ?: return
        with(holder.binding) {
            // Visibility is set on both branches so a recycled row moved to or from position 0
            // gets the right divider.
            if (position == 0) {
                itemLine.visibility = View.GONE
            } else {
                itemLine.visibility = View.VISIBLE
            }
            this.itemIcon.setImageResource(item.iconResId)
        }
    }
}
