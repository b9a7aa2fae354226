/*
 * Renders a top-three family ranking card. A caller picks one of two styles and passes the ranking
 * list, and bind first sets the card's background and title for that style, then fills three
 * avatar slots from the first three list entries in order. The binding is inflated and attached to
 * this FrameLayout at construction, so the child views exist before bind is first called.
 */
package com.normevex.vocoo.ui.family.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ViewFamilyOverallTopCardBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem
import com.normevex.vocoo.utils.ResourceHelper

/**
 * Family 综合/周榜 TOP3 视图封装
 */
class FamilyOverallTopCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Selects which background drawable, title string and title color applyStyle applies.
     */
    enum class CardStyle { OVERALL_RANK, WEEKLY_RANK }

    private val binding = ViewFamilyOverallTopCardBinding.inflate(LayoutInflater.from(context), this, true)

    private fun applyStyle(style: CardStyle) {
        when (style) {
            CardStyle.OVERALL_RANK-> {
                binding.root.setBackgroundResource(R.drawable.bg_family_overall_top_card)
                binding.tvTitle.text = ResourceHelper.getString(R.string.family_overall_rank)
                binding.tvTitle.setTextColor(ResourceHelper.getColor(R.color.family_overall_rank_title))
            }
            CardStyle.WEEKLY_RANK-> {
                binding.root.setBackgroundResource(R.drawable.bg_family_weekly_top_card)
                binding.tvTitle.text = ResourceHelper.getString(R.string.family_weekly_rank)
                binding.tvTitle.setTextColor(Color.parseColor("#E1BEB6"))
            }
        }
    }

    /**
     * The order of this list fixes which rank each slot shows: index 0 takes the first list item,
     * index 2 the third.
     */
    private fun getAvatarViews(): List<ImageView> {
        return listOf(
            binding.ivAvatarOne,
            binding.ivAvatarTwo,
            binding.ivAvatarThree
        )
    }

    /**
     * 绑定数据
     * @param style 卡片样式
     * @param list 由 ResponseFamilyRankItem 组成的原始数据
     */
    fun bind(style: CardStyle, list: List<ResponseFamilyRankItem>?) {
        applyStyle(style)

        // With a null or short list, getOrNull gives null for the missing slots, e.g. a two-item
        // list leaves index 2 with a null avatar, which is passed on with the default avatar
        // drawable as placeholder.
        getAvatarViews().forEachIndexed { index, iv ->
            val avatar = list?.getOrNull(index)?.userProfile?.user_base_info?.avatar
            iv.loadImageWithPlaceholder(avatar, R.drawable.ic_default_avatar)
        }
    }
}
