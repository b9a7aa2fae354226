/*
 * Lists score board settlement results, each row showing a user's circular avatar, nickname and
 * compactly formatted score. Assigning resultList stores the list and passes it to the base
 * adapter's replaceData, which drives onBindItem for each entry.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomScoreBoardSettlementBinding
import com.normevex.vocoo.models.remote.response.UserScoreResult
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.CompactCountFormatter
import com.normevex.vocoo.utils.ImageHelper

class ChatRoomScoreBoardSettlementListAdapter(context: Context) :
    BaseAdapter<UserScoreResult, AdapterItemChatRoomScoreBoardSettlementBinding>(context) {

    // 提供一个 setter 以替换列表并刷新
    var resultList: ArrayList<UserScoreResult>? = null
        set(value) {
            field = value
            replaceData(value)
        }

    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_chat_room_score_board_settlement
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemChatRoomScoreBoardSettlementBinding {
        return AdapterItemChatRoomScoreBoardSettlementBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemChatRoomScoreBoardSettlementBinding>,
        item: UserScoreResult,
        position: Int,
    ) {
        with(holder.binding) {
            // Any null link in the user → user_info → user_base_info chain makes u null.
            val u = item.user?.user_info?.user_base_info
            // An empty string rather than null is set, so a recycled row never keeps a previous
            // nickname.
            this.userNick.text = u?.nickname?:""
            ImageHelper.loadCircle(this.userAvatar, u?.avatar?:"", true)
            // A null score is shown as the formatted value of 0.
            this.score.text = CompactCountFormatter.instance.formatCount(item.score?: 0)
        }
    }
}
