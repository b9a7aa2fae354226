/*
 * Shows a room's music tracks as rows with title, duration, an optional delete icon and a
 * play-state icon, highlighting at most one selected track. Assigning musicList stores the list
 * and passes it to the base adapter's replaceData. setSelectedMusic records the selected track and
 * play state, then rebinds every row; onBindItem then picks colour and icon by comparing music_id.
 * onBindPayload refreshes only the delete icon's visibility from showDelete.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomMusicBinding
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ResourceHelper

class ChatRoomMusicListAdapter(context: Context) :
    BaseAdapter<ResponseRoomMusic, AdapterItemChatRoomMusicBinding>(context) {

    // 提供一个 setter 以替换列表并刷新
    var musicList: ArrayList<ResponseRoomMusic>? = null
        set(value) {
            field = value
            replaceData(value)
        }

    /**
     * Matched by music_id rather than by reference, so a freshly loaded list with the same ids
     * keeps its highlight.
     */
    private var selectedMusic: ResponseRoomMusic? = null
    private var playing = false

    fun setSelectedMusic(music: ResponseRoomMusic?, isPlaying: Boolean) {
        selectedMusic = music
        playing = isPlaying
        // A full refresh is used because both the previously selected row and the new one must
        // restyle, and their positions are not tracked.
        notifyDataSetChanged()
    }

    /**
     * Has no custom setter, so changing it alone refreshes nothing; rows pick up the new value on
     * their next full or payload bind.
     */
    var showDelete: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_chat_room_music
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemChatRoomMusicBinding {
        return AdapterItemChatRoomMusicBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemChatRoomMusicBinding>,
        item: ResponseRoomMusic,
        position: Int,
    ) {
        with(holder.binding) {
            deleteIcon.visibility = if (showDelete) View.VISIBLE else View.GONE
            tvTitle.text = item.music_name
            tvDuration.text = item.musicDurationStr

            // 绑定删除点击
            deleteIcon.setOnClickListener {
                // Delete taps go through the shared item click listener with deleteIcon as the
                // view, so the listener tells delete apart from other clicks by that view;
                // position is the one captured at bind time.
                itemViewClickListener?.onItemViewClick(item, position, deleteIcon)
            }

            // 处理选中状态的样式与播放状态图标
            val isSelected = selectedMusic != null && selectedMusic!!.music_id == item.music_id
            if (isSelected) {
                tvTitle.setTextColor(ResourceHelper.getColor(R.color.main_color))
                // 按播放状态切换图标
                val playStatusRes = if (playing) R.drawable.ic_music_playing else R.drawable.ic_music_paused
                playerIcon.setImageResource(playStatusRes)
            } else {
                // Unselected rows always reset colour and icon, because a recycled view may still
                // carry the highlighted style.
                tvTitle.setTextColor(ResourceHelper.getColor(R.color.text_color))
                playerIcon.setImageResource(R.drawable.ic_music_normal)
            }
        }
    }

    override fun onBindPayload(
        holder: BaseAdapter.BaseViewHolder<AdapterItemChatRoomMusicBinding>,
        item: ResponseRoomMusic,
        position: Int,
        payloads: List<Any>,
    ) {
        // 仅更新删除按钮的可见性
        with(holder.binding) {
            deleteIcon.visibility = if (showDelete) View.VISIBLE else View.GONE
        }
    }

}
