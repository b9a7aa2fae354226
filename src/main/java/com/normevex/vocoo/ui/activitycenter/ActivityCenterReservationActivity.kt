/*
 * Hosts a two-tab reservation screen: a ViewPager2 holding two
 * ActivityCenterReservationListFragment pages created with indexes 0 and 1, linked to a
 * MagicIndicator whose tabs come from two formatted strings. createBinding must run before
 * initState and initListeners, because both read the lateinit binding. Tapping a tab title sets
 * the pager's current item, and ViewPager2Helper.bind links the indicator to the pager. The back
 * button finishes the activity through a debounced click.
 */
package com.normevex.vocoo.ui.activitycenter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityActivityCenterReservationBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ktx.setSwipeSensitivity
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.widget.LinePagerIndicatorK
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * 活动中心-活动预约页
 * 包含两个 Tab
 */
class ActivityCenterReservationActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ActivityCenterReservationActivity::class.java)
            )
        }
    }

    private lateinit var binding: ActivityActivityCenterReservationBinding

    /**
     * Built lazily on first access in initState, so the adapter and offscreenPageLimit both see
     * the same two-item list.
     */
    private val fragments: List<Fragment> by lazy { createFragments() }

    override fun createBinding(): ViewBinding {
        binding = ActivityActivityCenterReservationBinding.inflate(layoutInflater)
        return binding
    }

    override fun initState() {
        applyStatusBarPadding(binding.topLayout)

        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // A limit equal to the page count (2) keeps the off-screen tab alive instead of recreating
        // it on each switch.
        binding.viewPager.offscreenPageLimit = fragments.size

        binding.viewPager.setSwipeSensitivity()

        binding.magicIndicator.navigator = createNavigator()
        // The empty callback passed here adds no page-change handling of its own.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {})
    }

    override fun initListeners() {
        binding.backButton.setDebouncedClick { finish() }
    }

    private fun createNavigator() = CommonNavigator(this).apply {
        // Adjust mode spreads the two titles across the indicator's width.
        isAdjustMode = true
        adapter = ReservationIndicatorAdapter(
            listOf(
                getFormattedString(AppResources.StringRes.reservation_tab_first),
                getFormattedString(AppResources.StringRes.reservation_tab_second)
            ),
            this@ActivityCenterReservationActivity
        )
    }

    /**
     * Fragment order here must match the title order in createNavigator, since tapping tab index i
     * selects pager page i.
     */
    private fun createFragments() = listOf(
        ActivityCenterReservationListFragment.create(0),
        ActivityCenterReservationListFragment.create(1)
    )

    // 简单的 MagicIndicator 适配器
    class ReservationIndicatorAdapter(
        private val list: List<String>,
        private val activity: ActivityCenterReservationActivity
    ) : CommonNavigatorAdapter() {

        override fun getCount() = list.size

        override fun getIndicator(context: Context?): IPagerIndicator? {
            if (context == null) return null
            return LinePagerIndicatorK(context)
                .mode(2)
                .lineWidth(dpToPxApp(32))
                .lineHeight(dpToPxApp(2))
                .roundRadius(dpToPxApp(2))
                .color(getColor(AppResources.ColorRes.color_indicator))
        }

        override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
            if (context == null) return null
            return PagerTitleViewWidget(context, 0.0, 0.0).apply {
                text = list[index]
                gravity = Gravity.CENTER
                normalColor = getColor(AppResources.ColorRes.color_tab_normal)
                selectedColor = getColor(AppResources.ColorRes.color_tab_selected)

                setNormalStyle(
                    Typeface.create(
                        FontWeightTextView.getRegularTypeface(context), Typeface.NORMAL
                    )
                )
                setSelectStyle(
                    Typeface.create(
                        FontWeightTextView.getBoldTypeface(context), Typeface.NORMAL
                    )
                )
                // Normal and selected sizes are both 16f, so selecting a tab changes only its
                // color and typeface weight.
                selectedSize = 16f
                normalSize = 16f

                setOnClickListener {
                    // Switches the page through the activity's binding; the ViewPager2 currentItem
                    // setter scrolls smoothly by default.
                    activity.binding.viewPager.currentItem = index
                }
            }
        }
    }
}
