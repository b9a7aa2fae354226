/*
 * Lists BannerData entries with one row each, inflated from the item layout. Binding skips null
 * items and passes the cover view, the row root, the data, the adapter position and the
 * entryPosition given at construction to bind.
 */
package com.normevex.vocoo.ui.activitycenter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemActivityCenterVocooBinding
import com.normevex.vocoo.models.remote.response.banner.BannerData

/**
 * 活动 Adapter（banner 列表）。
 */
class ActivityCenterVocooAdapter(
    private val entryPosition: String
) : BaseViewBindingQuickAdapter<BannerData, ItemActivityCenterVocooBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup) =
        ItemActivityCenterVocooBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemActivityCenterVocooBinding>,
        position: Int,
        item: BannerData?
    ) {
        // A null item returns early and leaves the holder's views as they are.
        val data = item ?: return
        val binding = holder.binding
        bind(binding.cover, binding.root, data, position, entryPosition)
    }
}
