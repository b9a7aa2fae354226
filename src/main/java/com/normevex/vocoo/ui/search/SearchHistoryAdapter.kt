/*
 * Binds plain keyword strings to search-history chip rows in a quick-adapter list; each row
 * inflates the chip binding and sets only its text.
 */
package com.normevex.vocoo.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemSearchHistoryBinding

class SearchHistoryAdapter : BaseViewBindingQuickAdapter<String, ItemSearchHistoryBinding>() {
    override fun onCreateViewBinding(parent: ViewGroup): ItemSearchHistoryBinding {
        return ItemSearchHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemSearchHistoryBinding>,
        position: Int,
        item: String?
    ) {
        // A null item leaves the text view as it already was.
        item?.let { holder.binding.historyText.text = it }
    }
}
