/*
 * Shows one emoji image per row by loading each EmojiData's image into the row's image view. A
 * null item passes a null image to loadImage.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemEmojiBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.room.emoji.EmojiData

/**
 * 聊天室表情适配器
 */
class ChatRoomEmojiAdapter : BaseViewBindingQuickAdapter<EmojiData, ItemEmojiBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemEmojiBinding>,
        position: Int,
        item: EmojiData?
    ) {
        holder.binding.imageView.loadImage(item?.image)
    }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemEmojiBinding {
        // The row is inflated without attaching, so the RecyclerView attaches it itself.
        return ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
