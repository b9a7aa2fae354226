/*
 * Shows a single moment count line. updateCount replaces the adapter's whole list with one clamped
 * value, and each bind formats that value into the user_home_moment_count string resource.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VItemUserHomeMomentCountBinding

class UserPageMomentCountAdapter :
    BaseViewBindingQuickAdapter<Int, VItemUserHomeMomentCountBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): VItemUserHomeMomentCountBinding {
        val binding = VItemUserHomeMomentCountBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemUserHomeMomentCountBinding>,
        position: Int,
        item: Int?
    ) {
        // A null item is shown as 0 rather than skipped.
        val count = item ?: 0
        holder.binding.title.text = holder.itemView.context.getString(R.string.user_home_moment_count, count)
    }

    fun updateCount(count: Int) {
        // Negative counts are clamped, so -3 is shown as 0, and the list always holds exactly one
        // element after this call.
        submitList(listOf(count.coerceAtLeast(0)))
    }
}
