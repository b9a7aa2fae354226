/*
 * Lists room admins, each with a permission icon that is either on or off. The on/off state comes
 * from lockedUserIds when both that set and the user's uid are known, and otherwise from the
 * item's canLockRoom(). setLockedUserIds rebinds every row, so the icons follow a new set.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomAdminPermissionBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.BaseAdapter

class ChatRoomAdminPermissionListAdapter(context: Context) :
    BaseAdapter<ResponseRoomUser, AdapterItemChatRoomAdminPermissionBinding>(context) {

    /**
     * Null means no set is known yet, so every row uses canLockRoom(). An empty set turns off
     * every row that has a uid.
     */
    private var lockedUserIds: Set<Long>? = null

    override fun getLayoutRes(): Int = AppResources.LayoutIds.adapter_item_chat_room_admin_permission

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = AdapterItemChatRoomAdminPermissionBinding.inflate(inflater, parent, false)

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomAdminPermissionBinding>,
        item: ResponseRoomUser,
        position: Int
    ) {
        val binding = holder.binding

        item.user_info?.user_base_info?.let { userBaseInfo ->
            binding.memberName.text = userBaseInfo.nickname
        }

        item.user_info?.let { userInfo ->
            binding.avatarWidget.bindAvatar(userInfo)
        }

        val uid = item.user_info?.user_base_info?.uid
        val ids = lockedUserIds
        // Without a known id set or uid, fall back to the item's own permission
        val locked = if (ids != null && uid != null) ids.contains(uid) else item.canLockRoom()

        // For example, with ids {5, 7}, uid 7 shows ic_permission_on. Uid 9 shows
        // ic_permission_off even if its canLockRoom() is true.
        binding.checkIcon.setImageResource(
            if (locked) AppResources.DrawableRes.ic_permission_on else AppResources.DrawableRes.ic_permission_off
        )
    }

    override fun onViewRecycled(holder: BaseViewHolder<AdapterItemChatRoomAdminPermissionBinding>) {
        super.onViewRecycled(holder)
        // Exceptions from stopAnimation are swallowed, so recycling goes on.
        try {
            holder.binding.avatarWidget.stopAnimation()
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces the rows and leaves lockedUserIds unchanged.
     */
    fun submitUsers(users: List<ResponseRoomUser>?) {
        replaceData(users)
    }

    fun setLockedUserIds(ids: Set<Long>?) {
        lockedUserIds = ids
        notifyDataSetChanged()
    }
}
