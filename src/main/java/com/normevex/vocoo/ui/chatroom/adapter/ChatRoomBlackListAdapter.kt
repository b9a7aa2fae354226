/*
 * Shows a room's blacklisted users with a nickname, gender icon, avatar and decorations, plus a
 * remove button whose visibility follows showRemove. A tap on that button reports the item, its
 * bound position and the button to the base adapter's itemViewClickListener. setBlackUsers stores
 * the list for getBlackUsers and hands it to replaceData.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomBlackBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.BaseAdapter

class ChatRoomBlackListAdapter(context: Context) :
    BaseAdapter<ResponseRoomUser, AdapterItemChatRoomBlackBinding>(context) {
    private var blackUsers: ArrayList<ResponseRoomUser>? = null
    /**
     * Read on each bind. It stays false until one of the two setters changes it.
     */
    private var showRemove = false

    /**
     * Changes the flag without notifying, so only rows bound afterwards pick it up. Use it before
     * data is set, or use updateShowRemove to redraw rows already shown.
     */
    fun setShowRemove(show: Boolean) {
        this.showRemove = show
    }

    /**
     * Changes the flag and then calls notifyDataSetChanged, so every visible row rebinds and shows
     * or hides its remove button at once.
     */
    fun updateShowRemove(show: Boolean) {
        this.showRemove = show
        notifyDataSetChanged()
    }

    fun setBlackUsers(users: ArrayList<ResponseRoomUser>?) {
        this.blackUsers = users
        replaceData(users)
    }

    fun getBlackUsers() = blackUsers

    fun isShowRemove() = showRemove

    override fun getLayoutRes(): Int = AppResources.LayoutIds.adapter_item_chat_room_black

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = AdapterItemChatRoomBlackBinding.inflate(inflater, parent, false)

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomBlackBinding>,
        item: ResponseRoomUser,
        position: Int
    ) {
        val binding = holder.binding

        item.user_info?.user_base_info?.let { userBaseInfo ->
            binding.memberName.text = userBaseInfo.nickname
            // Gender 1 maps to the male icon and 2 to the female icon. Any other value hides the
            // icon.
            when (userBaseInfo.gender) {
                1 -> {
                    binding.genderIcon.visibility = View.VISIBLE
                    binding.genderIcon.setImageResource(AppResources.DrawableRes.ic_gender_male)
                }

                2 -> {
                    binding.genderIcon.visibility = View.VISIBLE
                    binding.genderIcon.setImageResource(AppResources.DrawableRes.ic_gender_female)
                }

                else -> {
                    binding.genderIcon.visibility = View.GONE
                }
            }

            // The remove button's visibility and listener are set only when user_base_info is
            // present.
            if (showRemove) {
                binding.btnRemove.visibility = View.VISIBLE
            } else {
                binding.btnRemove.visibility = View.GONE
            }

            // 设置移除按钮点击事件
            binding.btnRemove.setOnClickListener {
                // 处理项点击事件
                itemViewClickListener?.onItemViewClick(item, position, binding.btnRemove)
            }
        }

        item.user_info?.let { userInfo ->
            binding.avatarWidget.bindAvatar(userInfo)
        }

        binding.userDecorations.setUserInfo(item.user_info)
    }
}
