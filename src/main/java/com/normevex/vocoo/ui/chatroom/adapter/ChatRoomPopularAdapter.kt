/*
 * Binds popular chat room rows: room name, lock icon, cover, an online count, up to three member
 * avatars and red packet, welcome room and tag indicators. onBindViewHolder derives each value
 * from the ResponseRoomData item and hands the first three online users' base info to
 * updateAvatars, which shows or hides the avatar slots. Each visibility and image is set on both
 * branches so recycled rows never keep a previous room's state.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomPopularBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.utils.ImageHelper

/**
 * 热门聊天室列表。
 */
class ChatRoomPopularAdapter :
    BaseViewBindingQuickAdapter<ResponseRoomData, AdapterItemChatRoomPopularBinding>() {

    /**
     * Fills the avatar slots in order with the given users; slots without a user are hidden.
     */
    private fun updateAvatars(avatars: List<ImageView>, users: List<UserBasicInfo>) {
        // 没有用户时隐藏头像容器（保留占位）
        val parentView = (avatars.firstOrNull()?.parent as? View)
        // INVISIBLE rather than GONE keeps the container's space, so the row layout does not shift
        // when no one is online.
        parentView?.visibility = if (users.isEmpty()) View.INVISIBLE else View.VISIBLE
        avatars.forEachIndexed { index, img ->
            val user = users.getOrNull(index)
            // For example, with two users the first two slots show and the third becomes GONE.
            img.visibility = if (user != null) View.VISIBLE else View.GONE
            user?.let {
                it.avatar.loadImageOrPlaceholder(img, it.gender)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<AdapterItemChatRoomPopularBinding>,
        position: Int,
        item: ResponseRoomData?,
    ) {
        val item = item ?: return
        // Without room_property the room fields are reset to defaults, so a recycled row shows no stale room.
        val room = item.room_property
        // A null list is treated as empty, so the count fallback and the avatar list need no null
        // checks.
        val onlineUserList = item.online_user_list ?: emptyList()
        with(holder.binding) {
            roomName.text = room?.name
            // 显示锁状态
            val isLocked = room?.isIs_locked == true
            if (isLocked) {
                roomLockIcon.visibility = View.VISIBLE
            } else {
                roomLockIcon.visibility = View.GONE
            }

            if (room != null) {
                ImageHelper.loadWithPlaceholder(userAvatar, room.cover, R.drawable.ic_room_cover_default, true)
            } else {
                userAvatar.setImageResource(R.drawable.ic_room_cover_default)
            }
            // 在线人数：online_user_num <= 0 时使用在线列表人数
            val onlineNum = item.online_user_num
            // For example, online_user_num of 0 or null with five entries in the list gives 5; a
            // value of 12 gives 12 whatever the list size.
            val onlineCount = if (onlineNum != null && onlineNum > 0) {
                onlineNum
            } else {
                onlineUserList.size
            }
            onlineCount.toString().let { hotValue.text = it }
            // 头像填充：最多展示前三名 online_user_list 里的 user_info.user_base_info
            val avatarViews = listOf(memberAvatar1, memberAvatar2, memberAvatar3)
            // take(3) runs before mapNotNull, so if one of the first three users lacks base info,
            // fewer than three avatars show even when more users are online.
            val basicList: List<UserBasicInfo> = onlineUserList
                .take(3)
                .mapNotNull { it.user_info?.user_base_info }

            updateAvatars(avatarViews, basicList)
            luckBag.visibility = if (item.isShow_red_packet) View.VISIBLE else View.GONE
            welcomeRoom.visibility = if (item.isIs_welcome_room) View.VISIBLE else View.GONE
            val tagImageUrl = item.tag?.image_url
            if (!tagImageUrl.isNullOrBlank()) {
                roomTagImage.visibility = View.VISIBLE
                roomTagImage.loadImageWithPlaceholder(tagImageUrl, null)
            } else {
                roomTagImage.visibility = View.GONE
                // Clearing the drawable stops a recycled row from briefly showing another room's
                // tag.
                roomTagImage.setImageDrawable(null)
            }
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomPopularBinding {
        return AdapterItemChatRoomPopularBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
