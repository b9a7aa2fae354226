/*
 * Shows ranked users: the row position picks the first, second or third place background, and a
 * user_id of 0 is drawn with a local empty avatar and a hidden name instead of loaded data.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterRocketTopUserItemBinding
import com.normevex.vocoo.models.remote.response.RockTopUser
import com.normevex.vocoo.utils.ImageHelper

class RocketTopUserAdapter : BaseViewBindingQuickAdapter<RockTopUser, AdapterRocketTopUserItemBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterRocketTopUserItemBinding {
        return AdapterRocketTopUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterRocketTopUserItemBinding>,
        position: Int,
        item: RockTopUser?
    ) {
        val item = item ?: return
        val binding = holder.binding

        // Only positions 0 to 2 set a background. Later rows keep whatever the layout or an
        // earlier bind of the reused view left.
        when (position) {
            0 -> binding.topBg.setImageResource(AppResources.drawable.bg_top1)
            1 -> binding.topBg.setImageResource(AppResources.drawable.bg_top2)
            2 -> binding.topBg.setImageResource(AppResources.drawable.bg_top3)
        }

        if(item.user_id == 0L) {
            // isInvisible keeps the name's space, so an empty slot lines up with filled ones.
            binding.tvNick.isInvisible = true
            binding.ivAvatar.setImageResource(AppResources.drawable.empty_user_avatar)

        }
        else{
            // The name is made visible again because a reused view may have been hidden by the
            // user_id 0 branch.
            binding.tvNick.isVisible = true
            ImageHelper.loadCircle(
                imageView = binding.ivAvatar,
                url = item.user_icon,
            )
            binding.tvNick.text = item.user_name
        }
    }
}
