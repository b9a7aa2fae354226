/*
 * Binds each user as only a circular avatar loaded from user_icon, with a default avatar drawable
 * as placeholder. No other field of the item is shown, so rows differ only by picture.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterRocketUserItemBinding
import com.normevex.vocoo.models.remote.response.RockTopUser
import com.normevex.vocoo.utils.ImageHelper

class RocketUserAdapter : BaseViewBindingQuickAdapter<RockTopUser, AdapterRocketUserItemBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterRocketUserItemBinding {
        return AdapterRocketUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterRocketUserItemBinding>,
        position: Int,
        item: RockTopUser?
    ) {
        val item = item ?: return
        val binding = holder.binding

        // The item's user_id and user_name are ignored here, unlike in the top-user adapter that
        // shares this model.
        ImageHelper.loadCircleWithPlaceholder(
            imageView = binding.ivAvatar,
            url = item.user_icon,
            placeholder = AppResources.drawable.icon_avatar_def,
        )
    }
}
