/*
 * Shows one string as a header row: it inflates ItemRoomBgTitleBinding for each holder and writes
 * the item into the title view. Every item type reports full span, so in a grid the header covers
 * the whole row.
 */
package com.normevex.vocoo.ui.chatroom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.ItemRoomBgTitleBinding

class ChatRoomThemeTitleAdapter :
    BaseViewBindingSingleItemAdapter<String, ItemRoomBgTitleBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemRoomBgTitleBinding {
        return ItemRoomBgTitleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingSingleItemAdapter.BindingViewHolder<ItemRoomBgTitleBinding>,
        item: String?
    ) {
        // A null item shows empty text.
        holder.binding.title.text = item ?: ""
    }

    override fun isFullSpanItem(itemType: Int): Boolean {
        // 标题占满整行
        return true
    }
}
