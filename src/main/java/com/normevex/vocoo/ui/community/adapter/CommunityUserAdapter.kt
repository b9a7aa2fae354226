/*
 * Binds recommended-user rows that show only an avatar, loaded with a placeholder chosen by the
 * user's gender.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemRecommendUserBinding
import com.normevex.vocoo.ktx.loadAvatarPH
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

class CommunityUserAdapter : BaseViewBindingQuickAdapter<ResponseUserInfo, VItemRecommendUserBinding>() {
    override fun onCreateViewBinding(parent: ViewGroup): VItemRecommendUserBinding {
        val binding = VItemRecommendUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    override fun onBindViewHolder(holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemRecommendUserBinding>, position: Int, item: ResponseUserInfo?) {
        with(holder.binding) {
            // A null item returns early, leaving the previous avatar in a recycled row.
            item ?: return
            loadAvatarPH(
                item.user_base_info.avatar,
                avatar,
                item.user_base_info.gender
            )
        }
    }

    /**
     * Payloads are ignored, so every partial notify runs the full bind and reloads the avatar.
     */
    override fun onBindViewHolder(holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemRecommendUserBinding>, position: Int, item: ResponseUserInfo?, payloads: List<Any>) {
        onBindViewHolder(holder, position, item)
    }
}
