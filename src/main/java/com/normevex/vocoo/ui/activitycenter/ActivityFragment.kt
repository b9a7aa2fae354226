package com.normevex.vocoo.ui.activitycenter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentActivityBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.setSwipeSensitivity
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.widget.LinePagerIndicatorK
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Hosts the room and vocoo tabs and forwards the unread count it receives to any child fragment
 * that implements IndexListener.
 */
class ActivityFragment : BaseFragment(), IndexListener {

    companion object {
        private const val ROOM_TAB = 0
        private const val VOCOO_TAB = 1

        fun newInstance() = ActivityFragment()
    }
    private lateinit var binding: FragmentActivityBinding

    private var unreadCount: Int = 0
    /**
     * Cached so that getFragments always returns the same instances; dispatchCountToChildren
     * reaches only these, and it reaches nothing while this is still null.
     */
    private var fragments: List<Fragment>? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentActivityBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        binding.top.applyStatusBarPadding()
        val fragments = getFragments()
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // Both pages stay created off screen, so both exist to receive the forwarded count.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.setSwipeSensitivity()
        binding.magicIndicator.navigator = createNavigator()
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                dispatchCountToChildren()
            }
        })
        // The switch to the vocoo tab is posted, so it runs after initArgs returns and the pager
        // and indicator are already bound.
        binding.viewPager.post {
            binding.viewPager.currentItem = VOCOO_TAB
        }
        // This does nothing while unreadCount is still 0.
        dispatchCountToChildren()
    }

    override fun initListeners() {
        binding.calendar.setDebouncedClickListener { _ ->
            ActivityCenterReservationActivity.start(requireContext())
        }
    }

    override fun onIndexChanged(count: Int) {
        // A negative count is stored as 0, and dispatchCountToChildren then skips it.
        unreadCount = count.coerceAtLeast(0)
        dispatchCountToChildren()
    }

    fun showRoomTab() {
        // This may be called before createBinding; without a binding it does nothing.
        if (!::binding.isInitialized) return
        binding.viewPager.currentItem = ROOM_TAB
    }

    fun showVocooTab() {
        if (!::binding.isInitialized) return
        binding.viewPager.currentItem = VOCOO_TAB
    }

    private fun getFragments() = fragments ?: listOf(
        ActivityCenterRoomFragment.createInstance(),
        ActivityCenterVocooFragment.newFragment()
    ).also { fragments = it }

    private fun dispatchCountToChildren() {
        // A count of zero is never forwarded, so children only ever receive positive values.
        if (unreadCount <= 0) return
        fragments?.forEach { fragment ->
            (fragment as? IndexListener)?.onIndexChanged(unreadCount)
        }
    }

    private fun createNavigator(): CommonNavigator {
        // The title order must match the getFragments order, with ROOM_TAB at 0 and VOCOO_TAB at
        // 1.
        val titles = listOf(
            getFormattedString(AppResources.StringIds.roomTab),
            getFormattedString(AppResources.StringIds.vocooTab)
        )
        return CommonNavigator(context).apply {
            isAdjustMode = true
            adapter = TabAdapter(titles, this@ActivityFragment)
        }
    }

    private class TabAdapter(
        private val titles: List<String>,
        private val fragment: ActivityFragment
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int = titles.size

        /**
         * With a null context, no indicator is drawn.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            if (context == null) return null
            return LinePagerIndicatorK(context)
                .mode(2)
                .lineWidth(32.dpToPxApp().toFloat())
                .lineHeight(2.dpToPxApp().toFloat())
                .roundRadius(2.dpToPxApp().toFloat())
                .color(AppResources.ColorRes.indicatorColor.getColor())
        }

        override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
            if (context == null) return null
            return PagerTitleViewWidget(context, 0.0, 0.0).apply {
                text = titles[index]
                gravity = Gravity.CENTER
                normalColor = AppResources.ColorRes.tabNormalText.getColor()
                selectedColor = AppResources.ColorRes.tabSelectedText.getColor()
                normalStyle = Typeface.create(FontWeightTextView.getRegularTypeface(context), Typeface.NORMAL)
                selectStyle = Typeface.create(FontWeightTextView.getBoldTypeface(context), Typeface.NORMAL)
                selectedSize = 16.toFloat()
                normalSize = 16.toFloat()
                // Tapping a title selects the page at the same index.
                setOnClickListener { fragment.binding.viewPager.currentItem = index }
            }
        }
    }
}
