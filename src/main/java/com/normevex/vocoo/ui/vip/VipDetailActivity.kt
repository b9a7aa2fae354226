/*
 * Shows the VIP membership screen: one tab and one page per VIP config from the view model, with a
 * toolbar tinted by the current page's theme. The view model's list state builds the tab strip,
 * pager and page colors, and its scroll progress drives the toolbar alpha through those stored
 * colors. Purchase results from the same view model either start the low-balance promo flow or
 * show a success dialog that links to the bag screen. The level passed to start picks which tab
 * opens first.
 */
package com.normevex.vocoo.ui.vip

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityVipDetailBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.parseColorSafe
import com.normevex.vocoo.ktx.setThrottledClickListener
import com.normevex.vocoo.models.remote.response.vip.VipListResponse
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.bag.BagActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.normevex.vocoo.widget.IconIndicatorView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import base.widget.text.FontWeightTextView
import common.http.models.NetStatus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VipDetailActivity : BaseActivity() {

    companion object {
        private const val LEVEL_EXTRA = "lv"

        /**
         * Callers pass the VIP level to preselect; with the default 0, the first config whose
         * level is 0 is selected, or page 0 stays current if none matches.
         */
        fun start(context: Context, level: Int = 0) {
            val intent = Intent(context, VipDetailActivity::class.java)
            intent.putExtra(LEVEL_EXTRA, level)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityVipDetailBinding
    private val viewModel: VipViewModel by viewModels { createViewModelFactory() }
    /**
     * Measured on first access and cached, so the value is the toolbar height at the moment of the
     * first scroll update.
     */
    val toolbarHeight by lazy { measureToolbarHeight() }
    /**
     * Read once from the launch intent and falls back to 0 when the extra is absent.
     */
    val level by lazy { getLevelExtra() }


    /**
     * These gradient stops are shared by the title text and the selected tab titles.
     */
    private val tabColors = intArrayOf(
        "#FEFCDA".toColorInt(),
        "#ECB458".toColorInt(),
        "#F8E6A5".toColorInt(),
        "#FFC56C".toColorInt(),
        "#FFE5A7".toColorInt(),
        "#DDA14C".toColorInt(),
        "#FFE3B8".toColorInt()
    )
    /**
     * Maps pager position to that page's background color; it is filled in initTab and read by
     * updateToolbarAlpha.
     */
    private val pageColors = mutableMapOf<Int, Int>()

    override fun createBinding(): ViewBinding {
        binding = ActivityVipDetailBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Starts the list request; its result reaches the screen through the vipListState observer
        // registered in initAdapters.
        viewModel.fetchVipList()
    }

    override fun initListeners() {
        EventTracker.trackPageView("page_vip", "VIP/会员页")

        binding.toolbar.applyStatusBarPadding()
        binding.vipTitle.textColorBuilder.setTextGradientColors(tabColors).intoTextColor()
    }

    override fun initAdapters() {
        viewModel.vipListState.observe(this) { handleListStatus(it) }
        viewModel.progress.observe(this) { updateToolbarAlpha(it) }
        viewModel.buyState.observe(this, ::handlePurchaseStatus)
    }

    override fun initExtras() {
        binding.back.setThrottledClickListener {
            onBackClicked(it)
        }
    }

    /**
     * Successful data goes through the shared network handler into the tab setup. Any error closes
     * the screen, because there is no list to show.
     */
    private fun handleListStatus(status: NetStatus<VipListResponse>) {
        handleNetStatus(status) { vipList ->
            handleVipList(vipList)
        }
        if (status.status == NetStatus.Status.ERROR) {
            finish()
        }
    }

    /**
     * The rule button is bound only after a list arrives, so it always opens the URL from the
     * latest response.
     */
    private fun handleVipList(vipList: VipListResponse) {
        initTab(vipList)
        binding.rule.setThrottledClickListener{
            openRule(vipList, it)
        }
    }

    private fun openRule(vipList: VipListResponse, view: View) {
        vipList.rule_url?.let { SchemeRouter.open(this,it) }
    }

    /**
     * With 4 or fewer configs the navigator uses adjust mode and spreads the tabs evenly. With 5
     * or more it scrolls, and each title gets 16.0 instead of 0.0. For example, 3 configs give
     * adjust mode with 0.0, and 6 configs give a scrolling strip with 16.0.
     */
    private fun initTab(response: VipListResponse) {
        val list = response.vip_configs
        val size = list?.size ?: 0
        val large = size >= 5

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = size  <= 4
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = size
            override fun getIndicator(context: Context?): IconIndicatorView = IconIndicatorView(
                this@VipDetailActivity,
                R.drawable.ic_vip_tab_indicator,
                49,
                21,
                offsetY = dpToPxApp(-3)
            )

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                return context?.let {
                    PagerTitleViewWidget(it, if(large) 16.0 else 0.0).apply {
                        // The spaces around the name pad the title, and a missing name shows as
                        // the text null.
                        text = " ${response.vip_configs?.get(index)?.name} "
                        setNormalColor(com.normevex.vocoo.ktx.getColor(R.color.vip_tab_normal))
                        setNormalStyle(FontWeightTextView.getRegularTypeface(it))
                        setSelectStyle(Typeface.create(FontWeightTextView.getBoldTypeface(it),Typeface.ITALIC))
                        selectedColor = Color.WHITE
                        selectedColors = tabColors
                        setTextSize(16f)

                        setOnClickListener {
                            // Jumps to the page without animation, and the bound indicator follows
                            // the pager.
                            binding.viewPager.setCurrentItem(index, false)
                        }

                        setSelectedSize(16f)
                        setNormalSize(14f)
                    }
                }
            }
        }

        response.vip_configs?.let {
            val list = mutableListOf<Fragment>()
            it.forEachIndexed { index, config ->
                pageColors[index] = parseColorSafe(config.theme?.bg_color)
                list.add(VipFragment.newInstance(index))
            }
            binding.viewPager.adapter = ViewPageAdapter(this, list)

            binding.magicIndicator.navigator = commonNavigator
            // Keeps the indicator in sync with pager swipes; the extra page callback does nothing.
            ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                }
            })

        }

        // indexOfFirst returns -1 when no config has the requested level, and the check then
        // leaves the pager on page 0.
        response.vip_configs?.indexOfFirst { it.level == level }?.let {
            if (it >= 0) {
                binding.viewPager.setCurrentItem(it, false)
            }
        }
    }

    private fun getLevelExtra(): Int {
        return intent.getIntExtra(LEVEL_EXTRA, 0)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    // Fades in the current page's theme color on the toolbar as the content scrolls
    private fun updateToolbarAlpha(progress: Float) {
        // Pages without a stored color fade from transparent to transparent, so the toolbar stays
        // clear.
        val baseColor = pageColors[binding.viewPager.currentItem] ?: Color.TRANSPARENT
        val toolbarHeight = toolbarHeight

        // Skipping a zero height keeps the division below from dividing by zero.
        if (toolbarHeight == 0) return

        // For example, a toolbar height of 100 and progress 50 give 0.5 and alpha 127. Progress of
        // 100 or more clamps to fully opaque.
        val percentScrolled = (progress / toolbarHeight).coerceIn(0f, 1f)
        val alpha = (percentScrolled * 255).toInt()
        val newToolbarColor = ColorUtils.setAlphaComponent(baseColor, alpha)
        binding.toolbar.setBackgroundColor(newToolbarColor)
    }

    private fun measureToolbarHeight(): Int {
        return binding.toolbar.height
    }

    private fun handlePurchaseStatus(status: NetStatus<VipBuyResult>) {
        // Only this one error code tracks the low-balance popup and shows the first top-up promo;
        // other errors go to the shared handler alone.
        if (status.status == NetStatus.Status.ERROR && status.errorCode == 2000003) {
            trackLowBalance(status.data)
            AppManager.getInstance().showFirstTopUpPromo(this, supportFragmentManager, "vip")
        }
        // The false flag is passed to the shared handler, and only a successful result reaches the
        // dialog.
        handleNetStatus(status, false) { result ->
            showBalanceDialog(result)
        }
    }

    private fun trackLowBalance(result: VipBuyResult?) {
        // The cost falls back to "0" when the result, its request or the cost is null.
        val cost = result?.readRequest()?.readTotalCost() ?: "0"
        EventTracker.trackPopupView(
            "pp_balance_low","余额不足弹窗",
            "business_type" to "vip",
            "room_id" to "0",
            "gift_id" to "0",
            "total_cost" to cost
        )
    }

    private fun showBalanceDialog(result: VipBuyResult) {
        val content = String.format(R.string.vip_buy_success_tip.getFormattedString(), result.readVipName())
        CommDialogFragment.newWithButtons(
            "",
            content,
            R.string.go_to_bag.getFormattedString(),
            R.string.cancel.getFormattedString(),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // Confirm opens the bag screen, and cancel only dismisses the dialog.
                    BagActivity.start(this@VipDetailActivity)
                }

                override fun onCancel() {
                }
            }
        ).show(supportFragmentManager, "vipBugSuccess")
    }

    private fun createViewModelFactory(): ViewModelFactory {
        return ViewModelFactory.getInstance(application)
    }
}
