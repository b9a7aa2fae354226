/*
 * Hosts a three-page ViewPager2 of PostInteractionsPageFragment instances under a MagicIndicator
 * tab strip. Page types 0, 1 and 2 line up by index with the three tab titles. A click on a tab
 * selects the page with the same index. The layout binding is created in createBinding and then
 * used by the init callbacks.
 */
package com.normevex.vocoo.ui.community

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.databinding.VActivityPostInteractionsBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import base.widget.text.FontWeightTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Shows the interactions of posts in three tabbed pages.
 */
class PostInteractionsActivity : BaseActivity() {

    companion object PostInteractionsLauncher {
        /**
         * Passes no extras or flags, so a caller outside an Activity context would need
         * FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
         */
        fun start(context: Context) {
            val intent = Intent(context, PostInteractionsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Being lateinit, any access before createBinding runs throws
     * UninitializedPropertyAccessException, so the init callbacks depend on createBinding having
     * run first.
     */
    private lateinit var binding: VActivityPostInteractionsBinding

    // ==========================================
    // 生命周期方法 (Lifecycle Methods)
    // ==========================================

    override fun createBinding(): ViewBinding {
        binding = VActivityPostInteractionsBinding.inflate(layoutInflater)
        return binding
    }

    override fun initExtras() {
        super.initExtras()
        binding.backButton.setOnClickListener { onBackClicked(this, it) }
    }

    override fun initListeners() {
        super.initListeners()
        applyStatusBarPadding(binding.topBar)
        applyBottomInsetPadding(binding.viewPager, 0) { onPageSelected(it) }
        
        setupViewPager()
    }

    override fun initObservers() {
    }

    override fun initAdapters() {
        // No adapters to initialize
    }

    /**
     * Built lazily on first access and scoped to this activity, using the shared factory obtained
     * from the application.
     */
    private val viewModel by viewModels<CommunityViewModel> { ViewModelFactory.getInstance(application) }

    // ==========================================
    // Click Handlers
    // ==========================================

    private fun onBackClicked(activity: PostInteractionsActivity, view: android.view.View) {
        activity.finish()
    }

    private fun onTabClicked(activity: PostInteractionsActivity, index: Int, view: android.view.View) {
        // The index is the tab's position, which equals the page position because titles and
        // fragments are built in the same order.
        activity.binding.viewPager.currentItem = index
    }

    private fun onPageSelected(position: Int) {
    }

    // ==========================================
    // Setup Methods
    // ==========================================

    private fun setupViewPager() {
        val tabTitles = listOf(
            AppResources.StringIds.postInteractionsTabFirst.getFormattedString(),
            AppResources.StringIds.postInteractionsTabSecond.getFormattedString(),
            AppResources.StringIds.postInteractionsTabThird.getFormattedString()
        )

        // Each type value is also the page position. This list must stay the same length as
        // tabTitles, because the navigator counts titles while the pager counts fragments.
        val fragments = listOf(0, 1, 2).map { type ->
            PostInteractionsPageFragment.newInstance(type)
        }

        binding.viewPager.adapter = com.normevex.vocoo.ui.adapter.ViewPageAdapter(this, fragments)
        // With three pages, a limit of 2 keeps every fragment alive from any position. From page
        // 0, pages 1 and 2 are both within two steps, so switching tabs never recreates a page.
        binding.viewPager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        // Adjust mode is off, so tabs take their own width and do not split the bar evenly.
        commonNavigator.isAdjustMode = false
        
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context?): IconIndicatorView? {
                // Returns null when no context is given, and no indicator is drawn in that case.
                val indicatorView = context?.let {
                    IconIndicatorView(
                        it,
                        AppResources.DrawableRes.tabIndicatorBackground,
                        24,
                        4,
                        offsetY = (-2).dpToPxApp()
                    )
                }
                return indicatorView
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                // The index stays within 0 to 2 because getCount returns tabTitles.size.
                return context?.let {
                    PagerTitleViewWidget(
                        it,
                        12.0,
                        12.0
                    ).apply {
                        normalStyle = FontWeightTextView.getRegularTypeface(it)
                        selectStyle = FontWeightTextView.getBoldTypeface(it)
                        text = tabTitles[index]
                        normalColor = AppResources.ColorRes.tabTitleNormal.getColor()
                        selectedColor = AppResources.ColorRes.tabTitleSelected.getColor()
                        // The normal and selected sizes are equal, so a selected tab changes only
                        // its weight (bold versus regular) and color, never its size.
                        normalSize = 14.0f
                        selectedSize = 14.0f
                        setOnClickListener { v -> onTabClicked(this@PostInteractionsActivity, index, v) }
                    }
                }
            }
        }

        // The navigator is assigned before the indicator is bound to the pager in the next call.
        binding.magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(binding.magicIndicator,binding.viewPager)
    }
}
