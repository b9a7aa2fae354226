/*
 * Shows one VipPrivilege as an icon row: it inflates AdapterItemChatRoomThemeVipBinding for each
 * holder. It then loads into vipIcon the image at the URL that getPrivilegeIconUrl returns for the
 * bound privilege.
 */
package com.normevex.vocoo.ui.chatroom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.AdapterItemChatRoomThemeVipBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getPrivilegeIconUrl
import com.normevex.vocoo.ktx.loadImage

class ChatRoomThemeVipAdapter :
    BaseViewBindingSingleItemAdapter<VipPrivilege, AdapterItemChatRoomThemeVipBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): AdapterItemChatRoomThemeVipBinding {
        return AdapterItemChatRoomThemeVipBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingSingleItemAdapter.BindingViewHolder<AdapterItemChatRoomThemeVipBinding>,
        item: VipPrivilege?
    ) {
        // For a null item nothing is loaded, so a reused view keeps the image it already had.
        item?.let { vipPrivilege ->
            holder.binding.vipIcon.loadImage(vipPrivilege.getPrivilegeIconUrl())
        }
    }

}
