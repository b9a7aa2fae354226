/*
 * Tab title for a MagicIndicator pager strip. It is a horizontal LinearLayout that inflates a
 * title text between two optional decoration images and switches the text between a normal look
 * and a selected look. The pager calls onSelected, which applies the selected size, typeface,
 * colour, two-colour gradient and optional background, then shows the decorations. onDeselected
 * goes through applyNormalStyle to restore the normal look and hide them. Style fields are read
 * only at these calls, so values set after construction take effect at the next selection change.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewMedalPagerTitleBinding
import com.normevex.vocoo.ktx.clearGradient
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.setGradientShader
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class MedalPagerTitleViewWidget @JvmOverloads constructor(
    context: Context, val startPadding: Double = 7.0,
    val endPadding: Double = startPadding,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMeasurablePagerTitleView {
    private val binding: ViewMedalPagerTitleBinding = ViewMedalPagerTitleBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    // 标题文本
    var text: CharSequence = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    // 未选中字体大小
    var normalSize: Float = 0f
    // 选中字体大小
    var selectedSize: Float = 0f

    // 未选中字体颜色
    var normalColor: Int = 0
    // 选中字体颜色
    var selectedColor: Int = 0


    // 选中样式
    var selectedBackground: Int = 0

    // 未选中字体样式
    var normalStyle: Typeface =
        Typeface.create(FontWeightTextView.getBoldTypeface(context), Typeface.NORMAL)

    // 选中字体样式
    var selectStyle: Typeface =
        Typeface.create(FontWeightTextView.getBoldTypeface(context), Typeface.NORMAL)


    // 渐变的开始颜色
    var selectedGradientStartColor = getColor(AppResources.ColorRes.medalGradientStart)

    // 渐变的结束颜色
    var selectedGradientEndColor = getColor(AppResources.ColorRes.medalGradientEnd)

    var drawableStart = 0
    var drawableEnd = 0
    var selectedDrawablePadding = dpToPxApp(2)

    /**
     * This block sits below every property initializer, so applyNormalStyle reads their defaults;
     * normalSize and normalColor are still 0 at this point.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The dp values are truncated before conversion, so 7.5 becomes 7 dp.
        setPadding(dpToPxApp(startPadding.toInt()), 0, dpToPxApp(endPadding.toInt()), 0)
        // Margins are set only here, so changing selectedDrawablePadding later does not move the
        // images.
        updateDecorMargins()
        applyNormalStyle()
    }

    private fun applyNormalStyle() {
        // 设置默认（未选中）文本属性
        binding.tvTitle.textSize = normalSize
        binding.tvTitle.typeface = normalStyle
        binding.tvTitle.clearGradient()
        binding.tvTitle.setTextColor(normalColor)
        // 隐藏背景和装饰图
        if (background != null) {
            background = null
        }
        updateDecorVisibility(false)
    }


    private fun updateDecorVisibility(visible: Boolean) {
        // 如果为不选中状态，或对应的资源为0，则隐藏装饰图
        binding.ivStartDecor.visibility = if (visible && drawableStart != 0) VISIBLE else GONE
        binding.ivEndDecor.visibility = if (visible && drawableEnd != 0) VISIBLE else GONE
        if (drawableStart != 0) {
            binding.ivStartDecor.setImageResource(drawableStart)
        }
        if (drawableEnd != 0) {
            binding.ivEndDecor.setImageResource(drawableEnd)
        }
    }

    private fun updateDecorMargins() {
        val startParams =
            binding.ivStartDecor.layoutParams as ViewGroup.MarginLayoutParams
        startParams.marginEnd = selectedDrawablePadding
        binding.ivStartDecor.layoutParams = startParams

        val endParams =
            binding.ivEndDecor.layoutParams as ViewGroup.MarginLayoutParams
        endParams.marginStart = selectedDrawablePadding
        binding.ivEndDecor.layoutParams = endParams
    }

    override fun onSelected(index: Int, totalCount: Int) {
        binding.tvTitle.textSize = selectedSize
        binding.tvTitle.typeface = selectStyle
        binding.tvTitle.setTextColor(selectedColor)
        // 选中状态下使用渐变效果
        binding.tvTitle.setGradientShader(
            null, intArrayOf(selectedGradientStartColor, selectedGradientEndColor)
        )
        // A zero value keeps the current background; applyNormalStyle removes it on deselection
        // either way.
        if (selectedBackground != 0) {
            setBackgroundResource(selectedBackground)
        }
        updateDecorVisibility(true)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // 重置为未选中状态
        applyNormalStyle()
    }

    /**
     * Swipe progress is ignored, so the look changes only at onSelected and onDeselected.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    /**
     * left and top are relative to the parent and the title's edges are relative to this layout,
     * so the sums give the text bounds in the parent's coordinates; for example, view left 100
     * plus text left 14 gives 114.
     */
    override fun getContentLeft(): Int = left + binding.tvTitle.left
    override fun getContentTop(): Int = top + binding.tvTitle.top
    override fun getContentRight(): Int = left + binding.tvTitle.right
    override fun getContentBottom(): Int = top + binding.tvTitle.bottom
}
