/*
 * Renders emoji category tabs with an icon, a VIP badge and a selected state held in
 * selectedPosition. The adapter starts with position 0 selected. Callers move the highlight
 * through setSelectedPosition, which rebinds only the old and new rows.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemEmojiTabBinding
import com.normevex.vocoo.enums.getPrivilegeIconUrlByKey
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.room.emoji.EmojiTypeData

/**
 * 聊天室表情分类Tab适配器
 */
class ChatRoomEmojiTabAdapter : BaseViewBindingQuickAdapter<EmojiTypeData, ItemEmojiTabBinding>() {

    private var selectedPosition = 0

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemEmojiTabBinding>,
        position: Int,
        item: EmojiTypeData?
    ) {
        item ?: return
        holder.binding.image.loadImage(item.icon)
        // Selection follows the adapter position rather than the item, so it stays on the same
        // index when the list changes.
        holder.binding.image.isSelected = selectedPosition == position
        // The badge is hidden only for this exact key. A null key leaves the badge visible and
        // loads no icon into it.
        holder.binding.vipIcon.visibility =
            if (item.privilege_key == "VIP_PRIVILEGE_UNKNOWN") View.GONE else View.VISIBLE
        item.privilege_key?.getPrivilegeIconUrlByKey()
            ?.let { holder.binding.vipIcon.loadImage(it) }
    }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemEmojiTabBinding {
        return ItemEmojiTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    fun setSelectedPosition(position: Int) {
        // Ignores out-of-range positions and the position already selected, so nothing is notified
        // in those cases.
        if (position >= 0 && position < itemCount && selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(selectedPosition, 0)
            notifyItemChanged(oldPosition, 0)
        }
    }
}
