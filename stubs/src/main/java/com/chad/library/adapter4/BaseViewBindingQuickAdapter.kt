// Stands in for BaseRecyclerViewAdapterHelper 4's BaseViewBindingQuickAdapter and its
// BindingViewHolder, which io.github.cymchad:BaseRecyclerViewAdapterHelper4:4.1.4 does not ship.
// Built on the library's real BaseQuickAdapter: rows are inflated through a ViewBinding.
package com.chad.library.adapter4

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingQuickAdapter<T : Any, VB : ViewBinding>(items: List<T> = emptyList()) :
    BaseQuickAdapter<T, BaseViewBindingQuickAdapter.BindingViewHolder<VB>>(items) {

    class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /** Inflates the binding of one row (not attached; the RecyclerView adds it). */
    protected abstract fun onCreateViewBinding(parent: ViewGroup): VB

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
        BindingViewHolder(onCreateViewBinding(parent))
}
