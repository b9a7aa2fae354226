/*
 * Fills a fixed three-slot podium from the first entries of a family list, using the shared
 * bindTopItem helper for each slot. Index 0 goes to the Top1 slot, 1 to Top2 and 2 to Top3. A
 * missing entry turns its slot into an empty placeholder. On a filled slot, taps on the container,
 * inner layout or frame all report that family to onFamilyClick.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import base.widget.text.OverflowScrollTextView
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemFamilyRankingTopThreeBinding
import com.normevex.vocoo.ktx.formatLongNumber
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo

/**
 * 家族排行榜 Top3 适配器
 */
class FamilyRankingTopThreeAdapter(
    private val onFamilyClick: (ResponseFamilyInfo) -> Unit = {}
) : BaseViewBindingSingleItemAdapter<List<ResponseFamilyInfo>, ItemFamilyRankingTopThreeBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemFamilyRankingTopThreeBinding {
        return ItemFamilyRankingTopThreeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyRankingTopThreeBinding>,
        item: List<ResponseFamilyInfo>?
    ) {
        // A null list becomes empty, so all three slots take the placeholder branch. Entries after
        // index 2 are ignored, and with a two-entry list only the Top3 slot is empty.
        val top3 = item.orEmpty()
        // The calls run in visual order, Top2, Top1, Top3, but each passes its list index
        // explicitly, so the call order does not change which family lands in which slot.
        holder.binding.apply {
            // Top2
            bindTopItem(
                container = layoutTopTwoContainer,
                clickableViews = listOf(layoutTopTwoContainer, layoutTopTwo, frameTopTwo),
                avatar = ivTopTwoAvatar,
                name = tvTopTwoName,
                members = tvTopTwoMember,
                score = tvTopTwoScore,
                info = top3.getOrNull(1)
            )

            // Top1
            bindTopItem(
                container = layoutTopOneContainer,
                clickableViews = listOf(layoutTopOneContainer, layoutTopOne, frameTopOne),
                avatar = ivTopOneAvatar,
                name = tvTopOneName,
                members = tvTopOneMember,
                score = tvTopOneScore,
                info = top3.getOrNull(0)
            )

            // Top3
            bindTopItem(
                container = layoutTopThreeContainer,
                clickableViews = listOf(layoutTopThreeContainer, layoutTopThree, frameTopThree),
                avatar = ivTopThreeAvatar,
                name = tvTopThreeName,
                members = tvTopThreeMember,
                score = tvTopThreeScore,
                info = top3.getOrNull(2)
            )
        }
    }

    // info chooses between the empty state and the filled state. Each branch resets every view the
    // other branch changes, so a slot can switch either way on rebind.
    private fun bindTopItem(
        container: android.view.View,
        clickableViews: List<android.view.View>,
        avatar: ImageView,
        name: OverflowScrollTextView,
        members: TextView,
        score: TextView,
        info: ResponseFamilyInfo?
    ) {
        if (info == null) {
            avatar.setImageResource(R.drawable.placeholder_family_empty)
            name.text = ""
            members.text = ""
            score.text = ""
            // INVISIBLE rather than GONE keeps the space of the text rows, so an empty slot keeps
            // its size in the podium.
            name.visibility = android.view.View.INVISIBLE
            members.visibility = android.view.View.INVISIBLE
            score.visibility = android.view.View.INVISIBLE
            clickableViews.forEach {
                it.setOnClickListener(null)
                // setOnClickListener marks a view clickable even when it is given null, so
                // isClickable must be set false after it, in this order, to stop the slot taking
                // taps.
                it.isClickable = false
            }
            return
        }

        avatar.loadImageWithPlaceholder(info.cover, R.drawable.placeholder_family)
        // A blank name, such as an empty or all-space string, shows the unknow string instead.
        name.text = info.name.takeIf { it.isNotBlank() } ?: container.context.getString(R.string.unknow)
        members.text = container.context.getString(
            R.string.ranking_family_member_count,
            info.memberCount,
            info.memberCountLimit
        )
        score.text = formatLongNumber(container.context,info.totalScore)

        name.visibility = android.view.View.VISIBLE
        members.visibility = android.view.View.VISIBLE
        score.visibility = android.view.View.VISIBLE

        clickableViews.forEach { view ->
            view.setOnDebouncedClick {
                onFamilyClick(info)
            }
        }
    }

}
