/*
 * Shows mic actions as a plain menu list, where each row displays only the action's label through
 * the inflated menu item binding.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomMenuBinding
import com.normevex.vocoo.ui.chatroom.helper.MicAction
import com.normevex.vocoo.ui.common.BaseAdapter

class ChatRoomOperaMicMenuListAdapter(context: Context) :
    BaseAdapter<MicAction, AdapterItemChatRoomMenuBinding>(context) {

    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_chat_room_menu
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemChatRoomMenuBinding {
        return AdapterItemChatRoomMenuBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseAdapter.BaseViewHolder<AdapterItemChatRoomMenuBinding>,
        item: MicAction,
        position: Int,
    ) {
        with(holder.binding) {
            // Only the text is set here; this adapter attaches no click listener.
            tvMenu.text = item.label
        }
    }
}
