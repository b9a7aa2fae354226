/*
 * Shows a family's level card: it inflates its layout into this FrameLayout, and bind fills every
 * view from one Content value. Progress is the total score's position between the current level's
 * start score and the next level's threshold. The enter-ranking button runs the caller's callback,
 * or opens the ranking screen when there is none. The background image is mirrored in
 * right-to-left layouts at construction, on every bind and whenever the resolved direction
 * changes.
 */
package com.normevex.vocoo.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ViewFamilyLevelCardBinding
import com.normevex.vocoo.ktx.formatLongNumber
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ui.family.FamilyRankingActivity

/**
 * Family level card view
 */
class FamilyLevelCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout
     * itself.
     */
    private val binding: ViewFamilyLevelCardBinding =
        ViewFamilyLevelCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        updateLayoutDirection()
    }

    /**
     * bind treats currentMineScore as the score where the current level starts and nextMinScore as
     * the score where the next level starts.
     */
    data class Content(
        val level: Int,
        val familyLevelName: String,
        val totalScore: Long,
        val currentMineScore: Long,
        val nextMinScore: Long,
        val rankText: String,
        val infoBgRes: Int,
        val familyIconRes: Int,
        val progressTrackColor: Int,
        val progressStartColor: Int,
        val progressEndColor: Int,
        val hasFamily: Boolean = true,
        val ownerFamilyId: Long = 0L,
        val onEnterRankingClick: (() -> Unit)? = null // 自定义点击事件，若为空则使用默认跳转
    )

    fun bind(content: Content) {
        binding.ivFamilyInfoBg.setImageResource(content.infoBgRes)
        binding.ivFamilyIcon.setImageResource(content.familyIconRes)
        binding.familyProgress.setTrackColor(content.progressTrackColor)
        binding.familyProgress.setGradientColors(content.progressStartColor, content.progressEndColor)

        binding.tvFamilyLevelName.text = content.familyLevelName
        binding.tvLevelTitle.text = resources.getString(R.string.family_level_card_title)
        binding.tvCurrentPoints.text = formatLongNumber(context, content.totalScore)


        val levelStart = content.currentMineScore
        val currentPoints = content.totalScore
        /**
         * Example: start 1000, next 3000, total 1800 gives span 2000 and progress 800. A total
         * below the start clamps to 0, and one past the next threshold clamps to 2000. The span is
         * at least 1 even when next is not above start.
         */
        val levelSpan = (content.nextMinScore - levelStart).coerceAtLeast(1L)
        val progressValue = (currentPoints - levelStart).coerceIn(0L, levelSpan)

        /**
         * Shows the raw points earned inside the level followed by a slash; with the numbers above
         * it reads "800/". This text is not clamped the way progressValue is.
         */
        binding.tvCurrentMineScore.text = "${formatLongNumber(context, content.totalScore - content.currentMineScore)}/"
        binding.tvNextMinScore.text = formatNextScore(content)

        binding.tvProgressLevel.text = formatLevelLabel(content.level)
        binding.tvRankText.text = content.rankText
        binding.familyProgress.setProgressByRatio(progressValue, levelSpan)
        /**
         * Mirroring is re-applied here so it matches the current configuration each time data is
         * bound.
         */
        updateLayoutDirection()

        /**
         * The listener is replaced on every bind, so a click always uses the latest Content. A
         * non-null callback returns Unit, which stops the elvis fallback, so the ranking screen
         * opens only when onEnterRankingClick is null.
         */
        binding.layoutEnterRank.setDebouncedClick { clickedView ->
            handleEnterRankingClick(content, clickedView)
        }
    }

    /**
     * 处理进入排名的点击事件
     * 如果设置了自定义点击事件，使用自定义事件；否则使用默认跳转
     */
    private fun handleEnterRankingClick(content: Content, clickedView: View) {
        // 如果设置了自定义点击事件，使用自定义事件
        content.onEnterRankingClick?.invoke()
            ?: FamilyRankingActivity.start(
                context,
                content.hasFamily,
                content.ownerFamilyId
            )
    }

    /**
     * Reads the direction from the resources configuration, not from the view's resolved
     * direction, and flips the background horizontally with scaleX -1 in RTL.
     */
    private fun updateLayoutDirection() {
        binding.ivFamilyInfoBg.scaleX =
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
    }


    /**
     * The framework calls this when the view's resolved layout direction changes.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        updateLayoutDirection()
    }

    /** 格式化等级文本 */
    private fun formatLevelLabel(level: Int): String {
        // Levels 1 to 4 show the next level's label, so level 3 gives "Lv.4"; any other level
        // shows an empty label.
        return if (level in 1..4) "Lv.${level + 1}" else ""
    }

    /** 格式化下一等级需要积分 */
    private fun formatNextScore(content: Content): String {
        // Levels outside 1..4 show "-" in place of the next threshold, matching the empty label
        // above.
        return if (content.level in 1..4) formatLongNumber(context, content.nextMinScore) else "-"
    }
}
