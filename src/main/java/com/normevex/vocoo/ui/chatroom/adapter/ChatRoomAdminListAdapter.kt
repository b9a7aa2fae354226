/*
 * Shows a room's admin users in a list: each row gets a nickname, gender icon, avatar, decorations
 * and a mute flag, and its remove button reports the tap through the base adapter's
 * itemViewClickListener. setAdminUsers stores the list and also hands it to replaceData, so
 * getAdminUsers returns whatever list was last set. Before a holder is reused, onViewRecycled
 * stops that row's avatar animation and clears its decoration views.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomAdminBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.BaseAdapter

class ChatRoomAdminListAdapter(context: Context) :
    BaseAdapter<ResponseRoomUser, AdapterItemChatRoomAdminBinding>(context) {
    /**
     * Holds the last list passed to setAdminUsers so callers can read it back. It is null until a
     * list is set, or after null is passed.
     */
    private var adminUsers: ArrayList<ResponseRoomUser>? = null

    fun setAdminUsers(users: ArrayList<ResponseRoomUser>?) {
        this.adminUsers = users
        replaceData(users)
    }

    fun getAdminUsers() = adminUsers

    override fun getLayoutRes(): Int = AppResources.LayoutIds.adapter_item_chat_room_admin

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = AdapterItemChatRoomAdminBinding.inflate(inflater, parent, false)

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomAdminBinding>,
        item: ResponseRoomUser,
        position: Int
    ) {
        val binding = holder.binding

        // Name and gender icon come from user_base_info; when it is missing they are cleared so a
        // recycled row does not keep the previous user's values.
        if (item.user_info?.user_base_info == null) {
            binding.memberName.text = ""
            binding.viewGender.visibility = View.GONE
        }
        item.user_info?.user_base_info?.let { userBaseInfo ->
            binding.memberName.text = userBaseInfo.nickname
            // Gender 1 shows the male icon and 2 shows the female icon. Any other value hides the
            // icon view.
            when (userBaseInfo.gender) {
                1 -> {
                    binding.viewGender.visibility = View.VISIBLE
                    binding.viewGender.setImageResource(AppResources.DrawableRes.ic_gender_male)
                }

                2 -> {
                    binding.viewGender.visibility = View.VISIBLE
                    binding.viewGender.setImageResource(AppResources.DrawableRes.ic_gender_female)
                }

                else -> {
                    binding.viewGender.visibility = View.GONE
                }
            }
        }

        item.user_info?.let { userInfo ->
            binding.avatar.bindAvatar(userInfo)
        }

        // This is called even when user_info is null, so the decorations view receives the null
        // too.
        binding.userDecorations.setUserInfo(item.user_info)

        // The mute flag follows isMute on every bind, so a recycled row never keeps another user's
        // flag.
        if (item.isMute) {
            binding.icFlag.visibility = View.VISIBLE
        } else {
            binding.icFlag.visibility = View.GONE
        }

        // 设置移除按钮点击事件
        binding.btnRemove.setOnClickListener {
            // 处理项点击事件
            itemViewClickListener?.onItemViewClick(item, position, binding.btnRemove)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<AdapterItemChatRoomAdminBinding>) {
        super.onViewRecycled(holder)
        // Any exception from stopping the animation or clearing decorations is swallowed. If
        // stopAnimation throws, clearViews is skipped.
        try {
            holder.binding.avatar.stopAnimation()
            holder.binding.userDecorations.clearViews()
        } catch (e: Exception) {
        }
    }
}
