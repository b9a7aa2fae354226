/*
 * Binds each new-user gift reward to a row that shows its icon and the text from
 * rewardDisplayText.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemLoginNewUserGiftRewardBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardInfo

class LoginNewUserGiftRewardAdapter : BaseViewBindingQuickAdapter<
    NewUserGiftRewardInfo,
    ItemLoginNewUserGiftRewardBinding
>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemLoginNewUserGiftRewardBinding {
        return ItemLoginNewUserGiftRewardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLoginNewUserGiftRewardBinding>,
        position: Int,
        item: NewUserGiftRewardInfo?
    ) {
        // A null item or a null icon passes an empty string to loadImage instead of skipping the
        // call.
        holder.binding.giftIcon.loadImage(item?.icon.orEmpty())

        // With a null item the text is set to null, which clears whatever a recycled row showed
        // before.
        holder.binding.displayText.text = item?.rewardDisplayText()
    }
}
