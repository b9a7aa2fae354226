/*
 * Shows one ranking screen as four tabs paged in a ViewPager2 under a MagicIndicator tab bar. Each
 * tab is a RankFragment built from the same screen type but a different tab type. setupOnCreate
 * reads the screen type from the arguments. initArgs then attaches the pager adapter, applies the
 * type's images and colours in updateStyle, and builds the tab bar in initIndicator. updateStyle
 * runs before initIndicator because the title views and the indicator read the colour fields that
 * updateStyle sets.
 */
package com.normevex.vocoo.ui.rank.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRankTypeBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.widget.LinePagerIndicatorK
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RankTypeFragment : BaseFragment() {

    private lateinit var binding: FragmentRankTypeBinding

    /**
     * Titles are resolved when the fragment is constructed. Their count drives getCount, so it
     * must stay equal to the number of fragments, because tapping title i selects pager page i.
     */
    private val titles = listOf(
        AppResources.StringRes.rank_tab_title_1.getFormattedString(),
        AppResources.StringRes.rank_tab_title_2.getFormattedString(),
        AppResources.StringRes.rank_tab_title_3.getFormattedString(),
        AppResources.StringRes.rank_tab_title_4.getFormattedString(),
    )

    /**
     * Tab type i is passed to the RankFragment that sits behind title i.
     */
    private val tabTypes = listOf(1, 2, 3, 4)

    /**
     * The list is lazy so the RankFragments are built only when first used in initArgs, after
     * setupOnCreate has replaced the default type. Building them at construction would give every
     * page type 1.
     */
    private val fragments by lazy {
        listOf(
            RankFragment.newInstance(type, tabTypes[0]),
            RankFragment.newInstance(type, tabTypes[1]),
            RankFragment.newInstance(type, tabTypes[2]),
            RankFragment.newInstance(type, tabTypes[3]),
        )
    }

    /**
     * Stays 1 when the arguments are missing or do not hold KEY_TYPE.
     */
    private var type = 1

    /**
     * These defaults equal the type 1 colours. A type that updateStyle does not handle therefore
     * gets type 1 tab colours, while the top image, bottom colour and tab background stay as
     * inflated.
     */
    private var startColor : Int = AppResources.ColorRes.rank_primary.getColor()
    private var endColor : Int = AppResources.ColorRes.rank_indicator_end.getColor()
    private var normalColor : Int = AppResources.ColorRes.rank_tab_normal.getColor()
    private var selectedColor : Int = AppResources.ColorRes.rank_tab_selected.getColor()

    override fun setupOnCreate() {
        // getInt's default covers a missing key, and the elvis operator covers null arguments.
        // Both leave type at its current value.
        type = arguments?.getInt(KEY_TYPE, type) ?: type
    }

    override fun initArgs() {
        binding.llTitle.applyStatusBarPadding()
        // ViewPageAdapter receives the lazy fragment list, so this is the point where the four
        // RankFragments are created.
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        updateStyle()
        initIndicator()
    }

    private fun updateStyle() {
        // There is no else branch: types other than 1, 2, 4 and 5 leave the views and colour
        // fields unchanged.
        when (type) {

            1 -> {
                binding.top.setImageResource(AppResources.DrawableRes.img_rank_top)
                binding.bottom.setBackgroundColor(AppResources.ColorRes.rank_bottom_bg.getColor())
                binding.llRankTab.getShapeDrawableBuilder()
                    .setSolidGradientColors(
                        AppResources.ColorRes.rank_tab_fill_start.getColor(),
                        AppResources.ColorRes.rank_tab_fill_end.getColor()
                    )
                    .setStrokeGradientColors(
                        AppResources.ColorRes.rank_tab_stroke_start.getColor(),
                        AppResources.ColorRes.rank_tab_stroke_end.getColor()
                    )
                    .intoBackground()

                // These re-assign the same values as the field defaults, so the type 1 branch sets
                // every colour field explicitly, as the other branches do.
                startColor = AppResources.ColorRes.rank_primary.getColor()
                endColor = AppResources.ColorRes.rank_indicator_end.getColor()
                normalColor = AppResources.ColorRes.rank_tab_normal.getColor()
                selectedColor = AppResources.ColorRes.rank_tab_selected.getColor()
            }

            2 -> {

                binding.top.setImageResource(AppResources.DrawableRes.img_rank_top_alt)
                binding.bottom.setBackgroundColor(AppResources.ColorRes.rank_bottom_bg_alt.getColor())
                binding.llRankTab.getShapeDrawableBuilder()
                    .setSolidGradientColors(
                        AppResources.ColorRes.rank2_tab_fill_start.getColor(),
                        AppResources.ColorRes.rank2_tab_fill_end.getColor()
                    )
                    .setStrokeGradientColors(
                        AppResources.ColorRes.rank2_tab_stroke_start.getColor(),
                        AppResources.ColorRes.rank2_tab_stroke_end.getColor()
                    )
                    .intoBackground()

                startColor = AppResources.ColorRes.rank2_indicator_start.getColor()
                endColor = AppResources.ColorRes.rank2_indicator_end.getColor()
                normalColor = AppResources.ColorRes.rank2_tab_normal.getColor()
                selectedColor = AppResources.ColorRes.rank_tab_selected_alt.getColor()
            }

            4 -> {

                binding.top.setImageResource(AppResources.DrawableRes.img_rank_top_alt)
                binding.bottom.setBackgroundColor(AppResources.ColorRes.rank_bottom_bg_alt.getColor())
                binding.llRankTab.getShapeDrawableBuilder()
                    .setSolidGradientColors(
                        AppResources.ColorRes.rank4_tab_fill_start.getColor(),
                        AppResources.ColorRes.rank4_tab_fill_end.getColor()
                    )
                    .setStrokeGradientColors(
                        AppResources.ColorRes.rank4_tab_stroke.getColor(),
                        AppResources.ColorRes.rank4_tab_stroke.getColor()
                    )
                    .intoBackground()

                startColor = AppResources.ColorRes.rank4_indicator_start.getColor()
                endColor = AppResources.ColorRes.rank4_indicator_end.getColor()
                normalColor = AppResources.ColorRes.rank4_tab_normal.getColor()
                selectedColor = AppResources.ColorRes.rank_tab_selected_alt.getColor()
            }

            5 -> {

                binding.top.setImageResource(AppResources.DrawableRes.img_rank_top)
                binding.bottom.setBackgroundColor(AppResources.ColorRes.rank_bottom_bg.getColor())
                binding.llRankTab.getShapeDrawableBuilder()
                    .setSolidGradientColors(
                        AppResources.ColorRes.rank5_tab_fill_start.getColor(),
                        AppResources.ColorRes.rank5_tab_fill_end.getColor()
                    )
                    .setStrokeGradientColors(
                        AppResources.ColorRes.rank5_tab_stroke.getColor(),
                        AppResources.ColorRes.rank5_tab_stroke.getColor()
                    )
                    .intoBackground()

                startColor =  AppResources.ColorRes.rank5_indicator_start.getColor()
                endColor =  AppResources.ColorRes.rank5_indicator_end.getColor()
                normalColor =  AppResources.ColorRes.rank5_tab_normal.getColor()
                selectedColor =  AppResources.ColorRes.rank5_tab_selected.getColor()
            }
        }
    }


    private fun initIndicator() {

        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        val adapter = object : CommonNavigatorAdapter() {

            override fun getCount() = titles.size

            override fun getTitleView(
                context: Context?,
                index: Int
            ): PagerTitleViewWidget? {
                if (context == null) return null
                val pagerTitleView = PagerTitleViewWidget(context, 0.0)
                pagerTitleView.normalStyle = FontWeightTextView.getSemiboldTypeface(context)
                pagerTitleView.selectStyle = FontWeightTextView.getBoldTypeface(context)
                pagerTitleView.setTextSize(12f)
                // The spaces pad the title text on both sides inside its tab.
                pagerTitleView.text = " ${titles[index]} "

                // Both colours are read from the fragment's fields when each title view is
                // created, so they reflect the type chosen in updateStyle.
                pagerTitleView.normalColor = this@RankTypeFragment.normalColor
                pagerTitleView.selectedColor = selectedColor

                pagerTitleView.setOnClickListener {
                    // The click moves the pager and also tells the indicator directly which page
                    // is now selected.
                    binding.viewPager.currentItem = index
                    binding.magicIndicator.onPageSelected(index)
                }
                // Selected and normal sizes are equal, so selection changes only the typeface and
                // colour.
                pagerTitleView.selectedSize = 12f
                pagerTitleView.normalSize = 12f
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The radius is half the line height, which gives pill-shaped ends. For example,
                // at density 2 the height is 64 px and the radius is 32 px.
                val height = 32.dpToPx(context)
                val indicator = LinePagerIndicatorK(context)
                    .mode(0)
                    .lineHeight(height.toFloat())
                    .roundRadius(height.toFloat() / 2f)
                    .gradientColors(startColor, endColor)
                return indicator
            }
        }
        commonNavigator.adapter = adapter
        binding.magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
    }

    companion object {
        const val KEY_TYPE = "key_type"

        /**
         * The type travels in the arguments Bundle, which the platform keeps when it recreates the
         * fragment, and setupOnCreate reads it back from there.
         */
        fun newInstance(
            type: Int
        ): RankTypeFragment {
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            val fragment = RankTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The binding is stored in the lateinit field that initArgs and updateStyle use. Reading that
     * field before this method has run throws UninitializedPropertyAccessException.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        binding = FragmentRankTypeBinding.inflate(inflater, container, false)
        return binding
    }
}
