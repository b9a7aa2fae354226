/*
 * Shows the room's kick-out history, one row per kick, with the admin who kicked, the kicked user
 * and the kick time, and both avatars are clickable. setLogs keeps the list in logs and hands it
 * to replaceData. createBinding inflates each row without attaching it, and onBindItem fills it.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomKickoutLogBinding
import com.normevex.vocoo.models.remote.response.RoomKickHistory
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.utils.TimeFormatUtil
import java.util.ArrayList

class ChatRoomKickOutLogListAdapter(context: Context) :
    BaseAdapter<RoomKickHistory, AdapterItemChatRoomKickoutLogBinding>(
        context
    ) {

    /**
     * Holds the last list passed to setLogs, and is null until then or whenever null is passed.
     */
    private var logs: ArrayList<RoomKickHistory>? = null

    fun setLogs(l: ArrayList<RoomKickHistory>?) {
        logs = l
        replaceData(logs)
    }

    override fun getLayoutRes(): Int = AppResources.LayoutIds.adapter_item_chat_room_kickout_log

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomKickoutLogBinding>,
        item: RoomKickHistory,
        pos: Int
    ) {
        val binding = holder.binding

        // 设置管理员信息
        item.admin_info?.let { adminInfo ->
            adminInfo.user_base_info?.let { userBaseInfo ->
                binding.adminName.text = userBaseInfo.nickname
                ImageHelper.loadCircle(binding.adminAvatar, userBaseInfo.avatar, true)
            }
        }

        // 设置被踢用户信息
        item.kick_info?.let { kickInfo ->
            kickInfo.user_base_info?.let { userBaseInfo ->
                binding.userName.text = userBaseInfo.nickname
                ImageHelper.loadCircle(binding.userAvatar, userBaseInfo.avatar, true)
            }
        }

        // 设置踢出时间
        val time = TimeFormatUtil.formatDateSeconds(item.kick_time?:0L)
        // The formatted date is wrapped by BidiTextFormatter.wrapDateTime before it is inserted
        // into the chat_kick_out_time format string.
        binding.kickOutTime.text = ResourceText.getFormattedString(AppResources.string.chat_kick_out_time, BidiTextFormatter.wrapDateTime(time))

        // 设置点击事件
        binding.adminAvatar.setOnClickListener {
            // Both avatars report the same item and position, and the passed view tells the
            // listener which avatar was tapped; nothing happens when no listener is set.
            itemViewClickListener?.onItemViewClick(item, pos, binding.adminAvatar)
        }

        binding.userAvatar.setOnClickListener {
            itemViewClickListener?.onItemViewClick(item, pos, binding.userAvatar)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        p: ViewGroup
    ): AdapterItemChatRoomKickoutLogBinding {
        return AdapterItemChatRoomKickoutLogBinding.inflate(inflater, p, false)
    }
}
