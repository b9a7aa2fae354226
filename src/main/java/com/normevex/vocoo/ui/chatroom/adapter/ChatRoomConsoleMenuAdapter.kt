/*
 * Binds console menu entries to rows with text, an icon and an optional switch, and passes user
 * toggles to onCheckedChange.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.AdapterItemChatRoomConsoleMenuBinding
import com.normevex.vocoo.ui.chatroom.helper.RoomMenuItem

class ChatRoomConsoleMenuAdapter(
    private val onCheckedChange: ((item: RoomMenuItem, checked: Boolean) -> Unit)? = null
) : BaseViewBindingQuickAdapter<RoomMenuItem, AdapterItemChatRoomConsoleMenuBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup) = AdapterItemChatRoomConsoleMenuBinding.inflate(
        LayoutInflater.from(parent.context),
        parent, false
    )

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterItemChatRoomConsoleMenuBinding>,
        position: Int,
        item: RoomMenuItem?
    ) {

        if (item == null) return
        val binding = holder.binding
        binding.menuDesc.text = item.text
        binding.menuIcon.setImageResource(item.iconResId)
        // The listener is removed before isChecked is set, so setting the bound state does not
        // fire the listener left from a previous item.
        binding.switchBtn.setOnCheckedChangeListener(null)

        // A null checked value means a plain entry with no switch. True or false shows the switch
        // in that state.
        binding.switchBtn.isVisible = item.checked != null
        binding.switchBtn.isChecked =
            (item.checked == true)

        binding.switchBtn.setOnCheckedChangeListener { b, checked ->
            if (b.isPressed) {
                // This runs only for user touches, checked through isPressed. The new state is
                // written back to the item, so a later rebind shows it.
                item.checked = checked
                this.onCheckedChange?.invoke(item, checked)
            }
        }
    }
}
