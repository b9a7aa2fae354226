/*
 * Builds the titles and the icon indicator for the recharge record screen's CommonNavigator.
 * Unlike the bill adapter, every title shares one fixed selected color and the indicator uses a
 * single fixed icon, so only the titles list is needed and getCount returns its size. Tapping a
 * title switches the activity's ViewPager2 through its internal binding and reports the new
 * position to the indicator.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.DrawableRes
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * 充值记录导航适配器 Recharge Sum Nav Adapter
 */
class RechargeSumNavAdapter(
    private val titles: List<String>,
    private val activity: RechargeSumRecordActivity
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size


    /**
     * Returns null without a context; the settings match the bill adapter except iconWight is 32
     * and no per-page icon provider is set.
     */
    override fun getIndicator(context: Context?): IconIndicatorView? {
        return context?.let {
            IconIndicatorView(
                context = it,
                icon = DrawableRes.rechargeIndicator,
                iconWight = 32,
                iconHeight = 2,
                offsetY = (-2).intDpToPx(),
                indicatorGravity = Gravity.BOTTOM
            )
        }
    }

    override fun getTitleView(context: Context?, position: Int): PagerTitleViewWidget? {
        return context?.let {
            PagerTitleViewWidget(context = it).apply {
                setNormalStyle(FontWeightTextView.getRegularTypeface(it))
                setSelectStyle(FontWeightTextView.getSemiboldTypeface(it))
                this.setText(titles[position])
                setNormalColor(ColorRes.rechargeTabNormal.getColor())
                // parseColor reads this #RRGGBB literal, so each selected title gets the same
                // color regardless of position.
                setSelectedColor(Color.parseColor("#FFFAC1"))
                setNormalSize(14f)
                setSelectedSize(16f)
                setOnClickListener {
                    // Setting the pager item and calling onPageSelected together keep pager and
                    // indicator in step after a tap.
                    activity.binding.viewPager.currentItem = position
                    activity.binding.magicIndicator.onPageSelected(position)
                }
            }
        }
    }
}
