/*
 * Binds the family search results, showing the cover, name and member count for each. The whole
 * row and its view button both report the same family through onFamilyClick.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemFamilySearchResultBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo

class FamilySearchResultAdapter (
    private val onFamilyClick: (ResponseFamilyInfo) -> Unit = {}
) : BaseViewBindingQuickAdapter<ResponseFamilyInfo, ItemFamilySearchResultBinding>() {
    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemFamilySearchResultBinding {
        return ItemFamilySearchResultBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilySearchResultBinding>,
        position: Int,
        info: ResponseFamilyInfo?
    ) {
        info ?: return
        val binding = holder.binding

        binding.apply {
            ivCover.loadImageWithPlaceholder(info.cover, R.drawable.placeholder_family)
            tvName.text = info.name
            // The format arguments are the current count, then the limit; for example, 12 and 50
            // for a family with 12 of 50 places filled.
            tvMemberCount.text = context.getString(
                R.string.ranking_family_member_count,
                info.memberCount,
                info.memberCountLimit
            )

            // Row click and view button click
            root.setOnDebouncedClick { onFamilyClick(info) }
            // The button gets its own listener, so a tap on it still reaches onFamilyClick when
            // the button takes the touch before the row does.
            tvView.setOnDebouncedClick { onFamilyClick(info) }
        }
    }
}
