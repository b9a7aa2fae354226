/*
 * Lists room lock and unlock operations, with each row showing the operator's name and avatar,
 * whether the room was locked or unlocked, and the time. formatOperateTime turns operate_time into
 * display text for onBindViewHolder. onViewRecycled stops the avatar animation when a row is
 * recycled.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomLockLogBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.RoomLockHistory
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.utils.TimeFormatUtil

/**
 * 房间锁定日志列表适配器
 */
class ChatRoomLockLogListAdapter : BaseViewBindingQuickAdapter<RoomLockHistory, AdapterItemChatRoomLockLogBinding>() {
    
    /**
     * 格式化操作时间（秒或毫秒时间戳转为格式化字符串）
     */
    private fun formatOperateTime(timestamp: String?): String {
        // Null or blank input yields an empty string, which is still inserted into the room_time
        // format.
        if (timestamp.isNullOrBlank()) return ""
        
        // 尝试解析为数字（秒或毫秒时间戳）
        val timestampLong = timestamp.toLongOrNull()
        
        return if (timestampLong != null) {
            // 判断是秒还是毫秒（如果大于1000000000000，认为是毫秒）
            val timestampSeconds = if (timestampLong > 1000000000000L) {
                timestampLong / 1000
            } else {
                timestampLong
            }
            TimeFormatUtil.formatDateSeconds(timestampSeconds).let {
                BidiTextFormatter.wrapDateTime(it)
            }
        } else {
            // 如果不是数字，直接包装原字符串
            BidiTextFormatter.wrapDateTime(timestamp)
        }
    }
    
    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomLockLogBinding {
        return AdapterItemChatRoomLockLogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
    
    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterItemChatRoomLockLogBinding>,
        position: Int,
        item: RoomLockHistory?
    ) {
        val history = item ?: return
        val binding = holder.binding
        
        // 绑定操作者信息
        val operatorInfo = history.operator_info
        // setNickname receives operatorInfo even when it is null, while the avatar is bound only
        // for a non-null operator.
        binding.memberNameView.setNickname(operatorInfo)
        
        // 绑定头像
        operatorInfo?.let {
            binding.avatarWidget.bindAvatar(it)
        }
        
        // 显示操作状态：锁定或解锁
        val operationStatus = when (history.op) {
            // Only op 1 shows as locked, and every other value shows as unlocked.
            1 -> AppResources.string.room_status_lock
            else -> AppResources.string.room_status_unlock
        }
        binding.operationStatusText.text = ResourceText.getString(operationStatus)
        
        // 显示操作时间（支持秒或毫秒时间戳）
        binding.operationTimeText.text = ResourceText.getFormattedString(
            AppResources.string.room_time, formatOperateTime(history.operate_time)
        )
    }
    
    /**
     * 当ViewHolder被回收时停止头像动画，忽略异常
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // The cast and stopAnimation both sit inside the try, so an exception from either is
        // swallowed and recycling continues.
        if (holder is BindingViewHolder<*>) {
            try {
                (holder.binding as AdapterItemChatRoomLockLogBinding).avatarWidget.stopAnimation()
            } catch (_: Exception) {

            }
        }
    }
}
