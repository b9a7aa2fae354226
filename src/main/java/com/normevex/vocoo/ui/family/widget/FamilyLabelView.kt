/*
 * A FrameLayout that inflates the family label layout and shows a text label with a background and
 * icon chosen by level. bind clamps the level to 1..5 and then picks the matching drawables.
 * Mirroring flips scaleX on both the container and the text; it is applied at construction, after
 * every bind, and whenever RTL properties change.
 */
package com.normevex.vocoo.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewFamilyLabelBinding

/**
 * 封裝 view_family_label 的佈局填充與顯示邏輯。
 * @param context 宿主上下文。
 * @param attrs 佈局中傳入的屬性集合。
 */
class FamilyLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ViewFamilyLabelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyLayoutDirection()
    }
    /**
     * 根據組件方向決定是否對背景與文字做鏡像。
     */
    private fun applyLayoutDirection() {
        // Reads the layout direction from the resource configuration, not the direction passed to
        // onRtlPropertiesChanged.
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // A scale of -1 mirrors horizontally, and the same factor is applied to both views.
        val scale = if (isRtl) -1f else 1f
        binding.layoutFamilyLabel.scaleX = scale
        binding.tvFamilyLabel.scaleX = scale
    }

    /**
     * 根據等級返回對應的背景資源，未命中時回退為最低等級。
     * @param level 等級編號，會被壓縮在 1~5 以內。
     * @return 對應等級的背景資源 id。
     */
    private fun backgroundRes(level: Int): Int = when (level) {
        // Any level outside 2..5 falls back to level 1. Because bind clamps first, only 1 reaches
        // the else branch from bind.
        2 -> AppResources.DrawableRes.bg_family_label_level_2
        3 -> AppResources.DrawableRes.bg_family_label_level_3
        4 -> AppResources.DrawableRes.bg_family_label_level_4
        5 -> AppResources.DrawableRes.bg_family_label_level_5
        else -> AppResources.DrawableRes.bg_family_label_level_1
    }

    /**
     * 根據等級返回對應的圖標資源，未命中時回退為最低等級。
     * @param level 等級編號，會被壓縮在 1~5 以內。
     * @return 對應等級的圖標資源 id。
     */
    private fun iconRes(level: Int): Int = when (level) {
        2 -> AppResources.DrawableRes.ic_family_label_level_2
        3 -> AppResources.DrawableRes.ic_family_label_level_3
        4 -> AppResources.DrawableRes.ic_family_label_level_4
        5 -> AppResources.DrawableRes.ic_family_label_level_5
        else -> AppResources.DrawableRes.ic_family_label_level_1
    }

    /**
     * 设置标签的等级样式与文本。
     * @param level 图标等级，内部会限制在 1~5。
     * @param label 用于展示的文案内容。
     */
    fun bind(level: Int, label: String) {
        // For example, 0 becomes 1 and 9 becomes 5.
        val sanitizedLevel = level.coerceIn(1, 5)
        binding.tvFamilyLabel.text = label
        binding.layoutFamilyLabel.setBackgroundResource(backgroundRes(sanitizedLevel))
        binding.ivFamilyIcon.setImageResource(iconRes(sanitizedLevel))
        applyLayoutDirection()
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        // Re-applies the mirroring when the view's RTL properties are resolved again.
        applyLayoutDirection()
    }
}
