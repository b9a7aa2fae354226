/*
 * Binds room-list rows from ResponseRoomData: name, cover, lock badge, online member avatars or an
 * empty icon, online count, lucky-bag badge, welcome-room label and an optional tag image. Rows
 * whose item or room_property is null return early without changes.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.AdapterItemChatRoomListBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.ResponseRoomData

/**
 * 聊天室列表适配器
 */
class ChatRoomListAdapter : BaseViewBindingQuickAdapter<ResponseRoomData, AdapterItemChatRoomListBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomListBinding {
        return AdapterItemChatRoomListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterItemChatRoomListBinding>,
        position: Int,
        item: ResponseRoomData?
    ) {

        val data = item ?: return
        val roomProperty = data.room_property ?: return
        val onlineUserList = data.online_user_list

        holder.binding.apply {
            tvRoomName.text = roomProperty.name
            ivUserAvatar.loadImage(roomProperty.cover)

            // 锁定状态
            icRoomLock.isVisible = roomProperty.isIs_locked

            // Exactly one of memberView and memberEmptyIcon is visible, and a null or empty
            // online_user_list counts as having no members.
            val hasUserInfo = !onlineUserList.isNullOrEmpty()

            // 显示成员头像或空状态
            memberView.isVisible = hasUserInfo
            memberEmptyIcon.isVisible = !hasUserInfo

            // setMemberList runs only with a non-empty list; when the list is empty, memberView is
            // hidden and keeps its last list.
            if (hasUserInfo) {
                // 有在线用户，传递成员列表
                memberView.setMemberList(onlineUserList)
            }

            // 热度值
            tvHotValue.text = data.online_user_num.toString()

            // 红包图标
            luckBag.isVisible = data.isShow_red_packet

            tvWelcomeRoom.isVisible = data.isIs_welcome_room

            val tagImageUrl = data.tag?.image_url
            // A null or blank URL hides the tag and clears its drawable, so a recycled row drops
            // the old image.
            roomTagImage.isVisible = !tagImageUrl.isNullOrBlank()
            if (!tagImageUrl.isNullOrBlank()) {
                roomTagImage.loadImage(tagImageUrl)
            } else {
                roomTagImage.setImageDrawable(null)
            }
        }
    }
}
