package com.normevex.vocoo.ui.chatroom.rank

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRoomRankBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Bottom sheet that shows three ranking pages in a ViewPager2, switched by a tab strip whose tabs
 * and pages share the same index.
 */
class RoomRankDialog : BaseBottomDialogFragment() {
        /**
         * Assigned in onCreateView; initViews reads it, so initViews must run after inflation or
         * the lateinit access throws.
         */
        private lateinit var binding : DialogRoomRankBinding
         /**
          * Built on first access, so the three string lookups happen once, when the navigator
          * first asks for the count or a title.
          */
         private val titles: List<String> by lazy {
                createTitles()
         }

    /**
     * Order must match the fragments given to the pager adapter: tab i selects page i, so the
     * first title labels the RANK_TYPE_1 page.
     */
    private fun createTitles(): List<String> {
        return listOf(
            AppResources.StringIds.rankTabFirst.getFormattedString(),
            AppResources.StringIds.rankTabSecond.getFormattedString(),
            AppResources.StringIds.rankTabThird.getFormattedString()
        )
    }

        override fun getSheetHeight(): Int {
            // The sheet takes 77% of the screen height; a 2000 px tall display gives (2000 *
            // 0.77).toInt() = 1540 px.
            return (resources.displayMetrics.heightPixels * 0.77f).toInt()
        }

    override fun getBackgroundRes(): Int? {
            return AppResources.DrawableRes.rankDialogBackground
    }

         override fun initViews() {
                 setupTabs()
         }

         private fun setupTabs() {
             val viewPager = binding.viewPager
             // One fragment per rank type. The pager count comes from this list but the tab count
             // comes from titles, so both must stay at the same length.
             viewPager.adapter = ViewPageAdapter(this, listOf(
                 RoomRankFragment.newInstance(RANK_TYPE_1),
                 RoomRankFragment.newInstance(RANK_TYPE_2),
                 RoomRankFragment.newInstance(RANK_TYPE_3)
             ))

             val context = requireContext()
             val commonNavigator = CommonNavigator(context)
             // Adjust mode spreads the tabs evenly across the navigator width instead of letting
             // them scroll.
             commonNavigator.isAdjustMode = true
             commonNavigator.adapter = object : CommonNavigatorAdapter() {
                 override fun getCount(): Int {
                     return titles.size
                 }

                 override fun getIndicator(context: Context): IPagerIndicator {
                     return IconIndicatorView(context, AppResources.DrawableRes.rankTabIndicator, 98, 43, indicatorGravity = Gravity.CENTER)
                 }

                 override fun getTitleView(
                     context: Context?,
                     index: Int
                 ): PagerTitleViewWidget? {
                     // When no context is supplied this returns null, so no title view is built
                     // for that index.
                     return context?.let {
                         PagerTitleViewWidget(it,0.0).apply {
                             normalStyle = FontWeightTextView.getRegularTypeface(it)
                             selectStyle = FontWeightTextView.getBoldTypeface(it)
                             textSize = 14f
                             // The title is padded with one space on each side.
                             text = " ${titles[index]} "
                             normalColor = AppResources.ColorRes.rankTabNormal.getColor()
                             selectedColor =AppResources.ColorRes.rankTabSelected.getColor()
                             // Tapping a tab moves the pager to the same index as the tab.
                             setOnClickListener {
                                 binding.viewPager.currentItem = index
                             }
                             // Selected and normal sizes are both 14f, so selection changes only
                             // colour and typeface weight, not size.
                             this@apply.selectedSize = 14f
                             this@apply.normalSize = 14f
                         }
                     }
                 }
             }
             binding.magicIndicator.navigator = commonNavigator
             // Runs after the navigator is assigned, linking the indicator with the pager so tab
             // state follows page changes.
             ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
         }

        companion object {
            /**
             * Passed to RoomRankFragment.newInstance to choose which ranking each page shows.
             */
            const val RANK_TYPE_1 = 1
            const val RANK_TYPE_2 = 2
            const val RANK_TYPE_3 = 3
        }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment returns the root and does not add it to
        // container itself.
        binding = DialogRoomRankBinding.inflate(inflater, container, false)
        return binding.root
    }


}
