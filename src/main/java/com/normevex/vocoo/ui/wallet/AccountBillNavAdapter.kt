/*
 * Supplies the tab titles and the icon indicator for the bill screen's CommonNavigator. titles,
 * colors and icons are parallel lists indexed by page position, and getCount follows titles, so
 * the other two must be at least as long. Title taps reach back into the activity's internal
 * binding to move the ViewPager2 and tell the indicator which page is selected.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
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
 * 账单指示器适配器 Account Bill Indicator Adapter
 */
class AccountBillNavAdapter(
    private val titles: List<String>,
    private val colors: List<Int>,
    private val activity: AccountBillActivity,
    private val icons: List<Any>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size


    /**
     * Returns null without a context. offsetY is converted from dp to pixels, while iconWight and
     * iconHeight are passed as plain numbers; iconProvider maps a page position to its entry in
     * icons.
     */
    override fun getIndicator(context: Context?): IconIndicatorView? {
        return context?.let {
            IconIndicatorView(
                context = it,
                icon = DrawableRes.billIndicator,
                iconWight = 24,
                iconHeight = 2,
                offsetY = (-2).intDpToPx(),
                indicatorGravity = Gravity.BOTTOM
            ).apply {
                iconProvider = { pos -> icons[pos] }
            }
        }
    }

    override fun getTitleView(context: Context?, position: Int): PagerTitleViewWidget? {
        return context?.let {
            PagerTitleViewWidget(context = it, startPadding = 8.0).apply {
                setNormalStyle(FontWeightTextView.getRegularTypeface(it))
                setSelectStyle(FontWeightTextView.getSemiboldTypeface(it))
                this.setTextSize(16f)
                // The title is padded with one space on each side.
                this.setText(" ${titles[position]} ")
                setNormalColor(ColorRes.billTabNormal.getColor())
                setSelectedColor(colors[position])
                setOnClickListener {
                    // Both calls are made on a tap: setting currentItem moves the pager, and
                    // onPageSelected updates the indicator's selection at once.
                    activity.binding.viewPager.currentItem = position
                    activity.binding.magicIndicator.onPageSelected(position)
                }
                setSelectedSize(16f)
                setNormalSize(14f)
            }
        }
    }
}
