/*
 * Binds each DeleteEquityData entry to an inflated row, copying its title and content into two
 * text views. A null item leaves the recycled row's views as they were.
 */
package com.normevex.vocoo.ui.account.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.AdapterAccountDeleteEquityBinding
import com.normevex.vocoo.models.remote.response.account.DeleteEquityData

class AccountDeleteEquityAdapter : BaseViewBindingQuickAdapter<DeleteEquityData, AdapterAccountDeleteEquityBinding>() {
    override fun onCreateViewBinding(parent: ViewGroup): AdapterAccountDeleteEquityBinding {
        // Passing false for attachToRoot leaves it to the RecyclerView to attach the row.
        return AdapterAccountDeleteEquityBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterAccountDeleteEquityBinding>,
        position: Int,
        item: DeleteEquityData?
    ) {
        item?.let {
            holder.binding.title.text = item.title
            holder.binding.content.text = item.content
        }
    }
}
