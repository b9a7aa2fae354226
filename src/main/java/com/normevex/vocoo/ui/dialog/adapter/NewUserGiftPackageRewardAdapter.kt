/*
 * Supplies the row views for a list of new-user gift rewards. Each row inflates its own binding
 * and shows the reward's display text next to its icon.
 */
package com.normevex.vocoo.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemNewUserGiftPackageRewardBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardInfo

/**
 * 新手礼包弹窗礼物预览列表适配器。
 */
class NewUserGiftPackageRewardAdapter : BaseViewBindingQuickAdapter<NewUserGiftRewardInfo, ItemNewUserGiftPackageRewardBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemNewUserGiftPackageRewardBinding {
        return ItemNewUserGiftPackageRewardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemNewUserGiftPackageRewardBinding>,
        position: Int,
        item: NewUserGiftRewardInfo?,
    ) {
        // A null item still overwrites both views: the text is cleared and loadImage gets an empty
        // string, so a recycled row does not keep the previous reward's text.
        holder.binding.displayText.text = item?.rewardDisplayText().orEmpty()
        holder.binding.giftIcon.loadImage(item?.icon.orEmpty())
    }
}
