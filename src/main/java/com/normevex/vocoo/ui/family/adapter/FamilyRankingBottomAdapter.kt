/*
 * Supplies one static footer row below the family ranking; it carries no data, and binding only
 * inflates the layout.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.ItemFamilyRankingBottomBinding

/**
 * 家族排行榜底部适配器
 */
class FamilyRankingBottomAdapter : BaseViewBindingSingleItemAdapter<Unit, ItemFamilyRankingBottomBinding>() {

    init {
        // Unit is assigned at construction so the single-item adapter holds a non-null item
        // without the caller having to set one.
        item = Unit
    }

    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemFamilyRankingBottomBinding {
        return ItemFamilyRankingBottomBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyRankingBottomBinding>,
        unit: Unit?
    ) {
        // 无需绑定数据
    }
}
