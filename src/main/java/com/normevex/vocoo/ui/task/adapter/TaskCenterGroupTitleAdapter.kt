package com.normevex.vocoo.ui.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.ItemTaskCenterGroupTitleBinding

class TaskCenterGroupTitleAdapter : BaseViewBindingSingleItemAdapter<String, ItemTaskCenterGroupTitleBinding>() {
    override fun U(position: Int): Boolean = true

    override fun S0(holder: BindingViewHolder<ItemTaskCenterGroupTitleBinding>, item: String?) {
        // A null item is shown as an empty title.
        holder.a().title.text = item.orEmpty()
    }

    override fun W0(parent: ViewGroup): ItemTaskCenterGroupTitleBinding {
        // Inflated with parent for layout params, left unattached for the RecyclerView to add.
        return ItemTaskCenterGroupTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
