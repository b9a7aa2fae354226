// Stands in for BaseRecyclerViewAdapterHelper 4's BaseViewBindingQuickAdapter and its
// BindingViewHolder, which io.github.cymchad:BaseRecyclerViewAdapterHelper4:4.1.4 does not ship.
// Built on the library's real BaseDifferAdapter (the callers use its submitList/addAll with a commit
// callback): rows are inflated through a ViewBinding; items compare by equality.
package com.chad.library.adapter4

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingQuickAdapter<T : Any, VB : ViewBinding>(items: List<T> = emptyList()) :
    BaseDifferAdapter<T, BaseViewBindingQuickAdapter.BindingViewHolder<VB>>(EqualityCallback(), items) {

    private class EqualityCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem === newItem || oldItem == newItem
        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /** Inflates the binding of one row (not attached; the RecyclerView adds it). */
    protected abstract fun onCreateViewBinding(parent: ViewGroup): VB

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
        BindingViewHolder(onCreateViewBinding(parent))
}
