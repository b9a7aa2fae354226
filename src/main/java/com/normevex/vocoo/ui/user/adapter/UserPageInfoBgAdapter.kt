/*
 * Single-item adapter that inflates the user home info background layout without attaching it to
 * its parent. Binding leaves the inflated view as the layout defines it, whatever the item string
 * is.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.databinding.ItemUserHomeInfoBgBinding

class UserPageInfoBgAdapter :
    BaseViewBindingSingleItemAdapter<String, ItemUserHomeInfoBgBinding>() {
 
    override fun onCreateViewBinding(parent: ViewGroup): ItemUserHomeInfoBgBinding {
        return ItemUserHomeInfoBgBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
 
    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemUserHomeInfoBgBinding>,
        item: String?
    ) {
    }
}
