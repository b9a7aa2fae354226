/*
 * Fills each profile entry row from EntranceData: the option text comes from name, and the icon
 * comes from either a remote URL or a local resource.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemMineProfileBinding
import com.normevex.vocoo.models.remote.response.user.EntranceData

class MineProfileAdapter : BaseViewBindingQuickAdapter<EntranceData, ItemMineProfileBinding>() {
    override fun onCreateViewBinding(parent: ViewGroup): ItemMineProfileBinding {
        return ItemMineProfileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemMineProfileBinding>,
        position: Int,
        item: EntranceData?
    ) {
        // A null item leaves the row as it was last bound.
        item?.let { data ->
            with(holder.binding) {
                // A null name shows as empty text.
                profileOption.setOptionText(data.name ?: "")

                // The URL wins when both are present; when neither is present, no icon setter is
                // called.
                when {
                    data.icon != null -> {
                        profileOption.setOptionIconUrl(data.icon)
                    }
                    data.iconRes != null -> {
                        profileOption.setOptionIcon(data.iconRes)
                    }
                }
            }
        }
    }
}
