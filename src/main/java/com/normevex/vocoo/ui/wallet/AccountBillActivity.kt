/*
 * Shows a bill screen whose tab layout depends on an integer account type read from the launch
 * intent. initContent stores that type, then initListeners builds parallel lists of fragments,
 * titles, icons, selected colors and background images and hands them to setupIndicatorAndPager,
 * which wires the ViewPager2 and the tab indicator together. These lists must stay index-aligned,
 * because one page position is used to index each of them. The binding is internal so
 * AccountBillNavAdapter can move the pager and indicator when a title is tapped, and start packs
 * the type into the intent.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.DrawableRes
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.databinding.ActivityAccountBillBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.wallet.fragment.AccountBillFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 账单页面 Account Bill Page
 */
class AccountBillActivity : BaseActivity() {

    /**
     * Inflated lazily on first access; createBinding and the nav adapter share this single
     * instance.
     */
    internal val binding: ActivityAccountBillBinding by lazy {
        ActivityAccountBillBinding.inflate(layoutInflater)
    }

    override fun createBinding(): ViewBinding = binding

    private val TAG = "AccountBillActivity"
    /**
     * Every branch in initListeners reads this value, so it keeps the default 1 unless initContent
     * has stored the intent extra first.
     */
    private var accountType: Int = 1

    override fun initContent() {
        // A missing extra falls back to 1, the same default that start uses.
        accountType = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, 1)
    }


    override fun initListeners() {
        setToolbarTitle(StringIds.accountBillTitle.getFormattedString())

        // 右上角入口: 类型 4 时不显示
        if (accountType != 4) {
            // The entry is set up only for non-4 types; setTextSize with a plain float is in sp,
            // and a tap opens the recharge record screen.
            binding.titleBar.rightText.text = StringIds.rechargeRecordEntry.getFormattedString()
            binding.titleBar.rightText.textSize = 14f
            binding.titleBar.rightText.setTextColor(ColorRes.titleBarEntryText.getColor())
            binding.titleBar.rightText.setOnClickListener { openRechargeSumRecord() }
        }

        // The title bar is padded for the status bar and the pager for the bottom inset, so
        // content is not drawn under system bars.
        binding.llTitle.applyStatusBarPadding()
        binding.viewPager.applyBottomInsetPadding()

        // 构建 Fragment 列表
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // Typed Any to match the icons parameter of AccountBillNavAdapter, which hands entries to
        // the indicator's iconProvider by position.
        val indicatorIconImageRes = arrayListOf<Any>()
        val indicatorSelectedColors = ArrayList<Int>()
        val indicatorImagesOpaque = ArrayList<Int>()

        // The background-swapping page callback is only registered when there is more than one
        // title, so for this single page the background is set directly here.
        if (accountType == 4) {
            // 类型 4: 单个 Tab
            fragments.add(AccountBillFragment.newInstance(accountType))
            titles.add(getString(StringIds.billTabSecond))
            indicatorSelectedColors.add(ColorRes.billTabSecondSelected.getColor())
            indicatorIconImageRes.add(DrawableRes.billTabSecondIcon)
            indicatorImagesOpaque.add(DrawableRes.billTabSecondBackground)
            binding.backgroundImage.setImageResource(DrawableRes.billTabSecondBackground)
            binding.magicIndicator.visibility = View.GONE
        } else {
            // 其他类型: 两个 Tab
            fragments.add(AccountBillFragment.newInstance(1))
            fragments.add(AccountBillFragment.newInstance(2))
            titles.add(getString(StringIds.billTabFirst))
            titles.add(getString(StringIds.billTabSecond))

            indicatorIconImageRes.add(DrawableRes.billTabFirstIcon)
            indicatorIconImageRes.add(DrawableRes.billTabSecondIcon)
            indicatorSelectedColors.add(ColorRes.billTabFirstSelected.getColor())
            indicatorSelectedColors.add(ColorRes.billTabSecondSelected.getColor())
            indicatorImagesOpaque.add(DrawableRes.billTabFirstBackground)
            indicatorImagesOpaque.add(DrawableRes.billTabSecondBackground)
        }

        setupIndicatorAndPager(titles, fragments, indicatorIconImageRes, indicatorSelectedColors, indicatorImagesOpaque)

        if (accountType == 2) {
            // Type 2 opens on the second page; type 1 and other non-4 values stay on the first.
            // Example: start(ctx, 2) builds pages for types 1 and 2 and shows the type 2 page.
            binding.viewPager.currentItem = 1
        }
    }

    /**
     * Expects titles, colors, icons and backgrounds of the same length as fragments, since a page
     * position indexes all of them.
     */
    private fun setupIndicatorAndPager(
        titles: List<String>,
        fragments: List<Fragment>,
        indicatorIconImageRes: List<Any>,
        indicatorSelectedColors: List<Int>,
        indicatorImagesOpaque: List<Int>
    ) {
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)

        // With a single title the indicator is hidden and no page callback is bound.
        if (titles.size > 1) {
            val commonNavigator = CommonNavigator(this)
            // Adjust mode makes the titles share the navigator width instead of scrolling.
            commonNavigator.setAdjustMode(true)
            commonNavigator.setAdapter(
                AccountBillNavAdapter(titles, indicatorSelectedColors, this, indicatorIconImageRes)
            )
            binding.magicIndicator.setNavigator(commonNavigator)

            // The helper keeps indicator and pager in step; the extra callback swaps the
            // background to the entry at the selected position, so position 1 shows the second-tab
            // background.
            ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.backgroundImage.setImageResource(indicatorImagesOpaque[position])
                }
            })
        } else {
            binding.magicIndicator.visibility = View.GONE
        }
    }

    private fun openRechargeSumRecord() {
        RechargeSumRecordActivity.start(this)
    }

    companion object AccountBillLauncher {
        /**
         * Key shared by start when writing the type and initContent when reading it.
         */
        const val EXTRA_ACCOUNT_TYPE = "account_type"

        /** 启动页面 */
        fun start(context: Context, accountType: Int = 1) {
            val intent = Intent(context, AccountBillActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType)
            context.startActivity(intent)
        }
    }
}
