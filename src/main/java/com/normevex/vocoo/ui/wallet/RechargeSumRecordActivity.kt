/*
 * Shows recharge records as two fragment pages under a tab strip. initListeners sets the toolbar
 * title and system-bar padding, then setupTabs creates matching title and fragment lists, attaches
 * the fragments to the ViewPager2, drives a CommonNavigator with RechargeSumNavAdapter and binds
 * the indicator to the pager. The binding is internal so the nav adapter can switch pages when a
 * title is tapped. start launches the screen with no extras.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.databinding.ActivityRechargeSumRecordBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumMonthRecordFragment
import com.normevex.vocoo.ui.wallet.fragment.RechargeSumRecordFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 充值记录页面 Recharge Records Page
 */
class RechargeSumRecordActivity : BaseActivity() {

    /**
     * Inflated lazily; createBinding and RechargeSumNavAdapter use this same instance.
     */
    internal val binding: ActivityRechargeSumRecordBinding by lazy {
        ActivityRechargeSumRecordBinding.inflate(layoutInflater)
    }

    override fun createBinding(): ViewBinding = binding


    override fun initListeners() {
        setToolbarTitle(StringIds.rechargeSumRecordTitle.getFormattedString())

        binding.llTitle.applyStatusBarPadding()
        binding.viewPager.applyBottomInsetPadding()

        setupTabs()
    }

    private fun setupTabs() {
        // Title order must match fragment order, since each tab position selects the fragment at
        // the same index.
        val titles = listOf(
            StringIds.rechargeSumRecordTab.getFormattedString(),
            StringIds.rechargeSumMonthRecordTab.getFormattedString()
        )
        val fragments = listOf<BaseFragment>(
            RechargeSumRecordFragment.newInstance(),
            RechargeSumMonthRecordFragment.createFragment()
        )

        binding.viewPager.adapter = ViewPageAdapter(
            fragmentActivity = this,
            fragmentList = fragments
        )

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the navigator width.
        commonNavigator.isAdjustMode = true
        commonNavigator.setAdapter(RechargeSumNavAdapter(titles, this))
        binding.magicIndicator.navigator = commonNavigator

        // The callback overrides nothing, so page changes only update the indicator through the
        // helper and no per-page work runs.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {})
    }

    companion object RechargeSumRecordLauncher {
        /** 启动页面 */
        fun start(context: Context) {
            // No extras are added and nothing sets currentItem, so the screen opens on its first
            // page.
            val intent = Intent(context, RechargeSumRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
