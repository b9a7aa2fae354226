/*
 * Shows user search results, reading the avatar, nickname, signature, gender and birthday from
 * each item's user_base_info.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemSearchUserBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

class SearchUserAdapter : BaseViewBindingQuickAdapter<ResponseUserInfo, VItemSearchUserBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): VItemSearchUserBinding {
        return VItemSearchUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemSearchUserBinding>,
        position: Int,
        item: ResponseUserInfo?
    ) {
        // Rows with a null item are left untouched; user_base_info is read without a null check,
        // so each non-null item must carry it.
        item?.let { info ->
            loadImageOrPlaceholder(info.user_base_info.avatar, holder.binding.avatar, info.user_base_info.gender)
            holder.binding.name.text = info.user_base_info.nickname
            holder.binding.signature.text = info.user_base_info.signature
            holder.binding.ageAndSex.setAgeAndSex(info.user_base_info.gender,info.user_base_info.birthday)

        }
    }
}
