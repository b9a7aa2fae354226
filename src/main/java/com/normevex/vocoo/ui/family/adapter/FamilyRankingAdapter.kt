/*
 * Binds one row per ranked family, pairing each family with a rank number carried in Item. The
 * rank comes from the caller, so the number shown does not depend on the adapter position. Each
 * bind fills the avatar, name, member count and formatted score, and sends row taps to
 * onFamilyClick.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemFamilyRankingBinding
import com.normevex.vocoo.ktx.formatLongNumber
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo

/**
 * 家族排行榜适配器
 */
class FamilyRankingAdapter(
    private val onFamilyClick: (ResponseFamilyInfo) -> Unit = {}
) : BaseViewBindingQuickAdapter<FamilyRankingAdapter.Item, ItemFamilyRankingBinding>() {

    // The rank is stored with the data so a list can start at any number, for example 4 after a
    // separate podium.
    data class Item(val rank: Int, val data: ResponseFamilyInfo)

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemFamilyRankingBinding {
        return ItemFamilyRankingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyRankingBinding>,
        position: Int,
        item: Item?
    ) {
        item ?: return
        
        // isVisible is set to true or false on every bind because a holder first bound at position
        // 0 can be reused further down the list.
        holder.binding.apply {
            // listSplint 只在第一条时显示
            listSplint.isVisible = position == 0
            rankText.text = "${item.rank}"
            
            // 加载头像
            avatar.loadImageWithPlaceholder(
               item.data.cover,
                R.drawable.placeholder_family
            )
            
            // 设置名称
            nameText.text = item.data.name
            // 设置成员数：当前成员数/成员上限
            memberCountText.text = context.getString(
                R.string.ranking_family_member_count,
                item.data.memberCount,
                item.data.memberCountLimit
            )
            
            // 设置分数
            scoreText.text = formatLongNumber(context, item.data.totalScore)
            
            // 点击事件
            root.setOnDebouncedClick {
                // The lambda captures the item from this bind, so a reused holder reports the
                // family it is showing now.
                onFamilyClick(item.data)
            }
        }
    }

}
