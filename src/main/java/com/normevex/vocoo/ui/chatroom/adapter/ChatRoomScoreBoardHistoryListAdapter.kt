/*
 * Lists a room's past score board sessions, each row showing the user's nickname and circular
 * avatar, the formatted start time and the score. Assigning historyList stores the list and passes
 * it to the base adapter's replaceData. Taps on a row's top area are forwarded to the shared item
 * click listener.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomScoreBoardHistoryBinding
import com.normevex.vocoo.models.remote.response.RoomScoreHistory
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.CompactCountFormatter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.utils.TimeFormatUtil

class ChatRoomScoreBoardHistoryListAdapter(context: Context) :
    BaseAdapter<RoomScoreHistory, AdapterItemChatRoomScoreBoardHistoryBinding>(context) {

    // 提供一个 setter 以替换列表并刷新
    var historyList: ArrayList<RoomScoreHistory>? = null
        set(value) {
            field = value
            replaceData(value)
        }

    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_chat_room_score_board_history
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemChatRoomScoreBoardHistoryBinding {
        return AdapterItemChatRoomScoreBoardHistoryBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemChatRoomScoreBoardHistoryBinding>,
        item: RoomScoreHistory,
        position: Int,
    ) {
        with(holder.binding) {
            // When base info is missing, nickname is cleared and the avatar is loaded as empty.
            (item.user_info?.user_base_info).let {
                userNick.text = it?.nickname
                ImageHelper.loadCircle(userAvatar, it?.avatar ?: "", true)
            }
            // A missing start_time is formatted as timestamp 0 rather than skipping the line.
            val timeStr = TimeFormatUtil.formatDateMinutes(item.start_time ?: 0L)
            // The time string is wrapped for bidirectional text before it goes into the localized
            // template, so it keeps its order in right-to-left layouts.
            historyStartTime.text = ResourceHelper.getFormattedString(
                R.string.score_history,
                BidiTextFormatter.wrapDateTime(timeStr)
            )
            // The score is shortened by the compact count formatter before it goes into the
            // localized template.
            historyScore.text = ResourceHelper.getFormattedString(
                R.string.score_using,
                CompactCountFormatter.instance.formatCount(item.score)
            )

            historyTopLayout.setOnClickListener {
                // historyTopLayout is passed as the clicked view, and position is the value
                // captured at bind time.
                itemViewClickListener?.onItemViewClick(item, position, historyTopLayout)
            }
        }
    }
}
