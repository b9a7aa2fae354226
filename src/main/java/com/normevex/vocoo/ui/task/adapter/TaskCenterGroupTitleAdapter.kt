/*
 * Single-item adapter for BaseRecyclerViewAdapterHelper's adapter4 that shows one group title
 * string in the task center list. isFullSpanItem returns true, so the title takes the full row
 * width in a grid or staggered layout.
 */
package com.normevex.vocoo.ui.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.ItemTaskCenterGroupTitleBinding

class TaskCenterGroupTitleAdapter : BaseViewBindingSingleItemAdapter<String, ItemTaskCenterGroupTitleBinding>() {
    override fun isFullSpanItem(position: Int): Boolean = true

    override fun onBindViewHolder(holder: BindingViewHolder<ItemTaskCenterGroupTitleBinding>, item: String?) {
        // A null item shows empty text.
        holder.binding.title.text = item.orEmpty()
    }

    override fun onCreateViewBinding(parent: ViewGroup): ItemTaskCenterGroupTitleBinding {
        return ItemTaskCenterGroupTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
