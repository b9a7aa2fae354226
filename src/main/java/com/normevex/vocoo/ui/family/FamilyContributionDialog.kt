/*
 * Shows a bottom-sheet dialog with one contribution list page per FamilyRankTab value in a
 * ViewPager2, plus a tab strip that tracks the pager. newInstance packs the family id and the
 * tab's index into the arguments, and onCreate reads them back into familyId and defaultTab.
 * onCreateView inflates the binding, and initTab needs that binding, so it must run after
 * onCreateView. initTab then builds the pages and the titles from the same tabs list and jumps to
 * the default tab.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogFamilyContributionBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FamilyContributionDialog : BaseBottomDialogFragment() {
    private var familyId: Long = 0
    private var defaultTab: FamilyRankTab = FamilyRankTab.TOTAL
    private lateinit var binding: DialogFamilyContributionBinding
    /**
     * The order of this list sets both page order and title order, so a title's index always
     * matches its page's index.
     */
    private val tabs = FamilyRankTab.values().toList()

    private fun initTab() {
        val pages = tabs.map {
            FamilyContributionListFragment.newInstance(familyId, it)
        }
        binding.viewPager.adapter = ViewPageAdapter(this, pages)
        // Keeping every page in memory means switching tabs does not recreate the list fragments.
        binding.viewPager.offscreenPageLimit = pages.size

        val commonNavigator = CommonNavigator(requireContext()).apply {
            // Adjust mode spreads the titles evenly across the strip's width instead of letting it
            // scroll.
            adjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabs.size

                override fun getIndicator(context: Context?): IPagerIndicator? {
                    // Without a context, no indicator is drawn.
                    val context = context ?: return null
                    return IconIndicatorView(
                        context,
                        AppResources.drawable.tab_indicator,
                        38,
                        2,
                        offsetY = (-5).dpToPxApp,
                        indicatorGravity = 80
                    )
                }

                override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                    val context = context ?: return null
                    val tab = tabs[index]
                    return PagerTitleViewWidget(context, 0.0, 0.0).apply {
                        gravity = Gravity.CENTER
                        setSingleLine(false)
                        // Long labels may wrap onto a second line. Normal and selected sizes are
                        // both 12, so selection changes only the weight and the color.
                        maxLines = 2
                        includeFontPadding = false
                        setLineSpacing(0f, 1f)
                        setNormalStyle(FontWeightTextView.getRegularTypeface(context))
                        setSelectStyle(FontWeightTextView.getBoldTypeface(context))
                        text = context.getString(tab.labelRes)
                        setNormalColor(AppResources.color.tab_text_normal.getColor())
                        setSelectedColor(AppResources.color.tab_text_selected.getColor())
                        setNormalSize(12f)
                        setSelectedSize(12f)
                        setOnClickListener {
                            // A tap scrolls the pager with animation, and the indicator follows
                            // through the bind call below.
                            binding.viewPager.setCurrentItem(index, true)
                        }
                    }
                }
            }
        }
        binding.indicator.navigator = commonNavigator
        // The callback overrides nothing, so page changes do nothing beyond what the bind call
        // itself does.
        ViewPager2Helper.bind(binding.indicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {})
        // Passing false jumps straight to the default tab with no scroll animation on open.
        binding.viewPager.setCurrentItem(FamilyRankTab.indexOf(defaultTab), false)
    }

    companion object {
        private const val ARG_FAMILY_ID = "arg_family_id"
        private const val ARG_DEFAULT_TAB = "arg_default_tab"
        /**
         * This is the share of screen height the sheet takes. For example, a 2000 px screen gives
         * 2000 × 0.73619634 ≈ 1472.39, which truncates to 1472 px.
         */
        private const val DIALOG_HEIGHT_RATIO = 0.73619634f

        fun newInstance(familyId: Long, defaultTab: FamilyRankTab): FamilyContributionDialog {
            return FamilyContributionDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_FAMILY_ID, familyId)
                    // The tab is stored as its index, and onCreate turns it back into a tab with
                    // fromIndex.
                    putInt(ARG_DEFAULT_TAB, FamilyRankTab.indexOf(defaultTab))
                }
            }
        }
    }

    override fun getSheetHeight(): Int {
        return (resources.displayMetrics.heightPixels * DIALOG_HEIGHT_RATIO).toInt()
    }

    override fun getBackgroundRes(): Int? {
        return AppResources.drawable.dialog_background
    }

    override fun initViews() {
        initTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no id key, familyId stays 0.
        familyId = arguments?.getLong(ARG_FAMILY_ID, 0L) ?: 0L
        // A missing key falls back to TOTAL's index, while missing arguments fall back to index 0.
        val tabIndex = arguments?.getInt(ARG_DEFAULT_TAB, FamilyRankTab.indexOf(FamilyRankTab.TOTAL)) ?: 0
        defaultTab = FamilyRankTab.fromIndex(tabIndex)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFamilyContributionBinding.inflate(inflater, container, false)
        // The binding is kept in the field so initTab can reach the pager and the indicator later.
        return binding.getRoot()
    }
}
