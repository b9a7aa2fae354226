/*
 * Single-item adapter that renders the task center header, spanning the full row in a grid and
 * inflating its own view binding.
 */
package com.normevex.vocoo.ui.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemTaskCenterHeaderBinding

class TaskCenterHeaderAdapter : BaseViewBindingSingleItemAdapter<TaskCenterHeaderUiModel, ItemTaskCenterHeaderBinding>() {
    override fun isFullSpanItem(position: Int): Boolean = true

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemTaskCenterHeaderBinding>,
        item: TaskCenterHeaderUiModel?,
    ) {
        // A null model clears the title instead of leaving a recycled one, and the wheel image is
        // set on every bind regardless of the model.
        holder.binding.headerTitle.text = item?.title.orEmpty()
        holder.binding.luckyDrawWheel.setImageResource(AppResources.DrawableRes.ic_lucky_draw_wheel)
    }

    override fun onCreateViewBinding(parent: ViewGroup): ItemTaskCenterHeaderBinding {
        return ItemTaskCenterHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
