/*
 * Binds room rows with the room name, the cover image and an online count taken from the size of
 * the online user list, using empty text when the item or any field is null.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemCommunityRoomBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.ResponseRoomData

// 社区-房间
class CommunityRoomAdapter :
    BaseViewBindingQuickAdapter<ResponseRoomData, ItemCommunityRoomBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemCommunityRoomBinding {
        val binding = ItemCommunityRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemCommunityRoomBinding>,
        position: Int,
        item: ResponseRoomData?
    ) {
        with(holder.binding) {
            name.text = item?.room_property?.name ?: ""
            cover.loadImage(item?.room_property?.cover)
            // The count is the list size as text, so a list of 3 users shows "3", and a missing
            // list gives empty text.
            number.text = (item?.online_user_list?.size?.toString()) ?: ""
        }
    }
}
