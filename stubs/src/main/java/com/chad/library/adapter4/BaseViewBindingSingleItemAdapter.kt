// Stands in for BaseRecyclerViewAdapterHelper 4's BaseViewBindingSingleItemAdapter and its
// BindingViewHolder, which io.github.cymchad:BaseRecyclerViewAdapterHelper4:4.1.4 does not ship.
// Built on the library's real BaseSingleItemAdapter: its one row is inflated through a ViewBinding.
package com.chad.library.adapter4

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingSingleItemAdapter<T : Any, VB : ViewBinding>(item: T? = null) :
    BaseSingleItemAdapter<T, BaseViewBindingSingleItemAdapter.BindingViewHolder<VB>>(item) {

    class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /** Inflates the binding of the row (not attached; the RecyclerView adds it). */
    protected abstract fun onCreateViewBinding(parent: ViewGroup): VB

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
        BindingViewHolder(onCreateViewBinding(parent))
}
