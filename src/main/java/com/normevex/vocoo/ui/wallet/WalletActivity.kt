/*
 * Shows the user's wallet as tabbed pages built from a list of ResponseWallet entries supplied by
 * the server. The requested account type comes in as an intent extra. The view model fetches the
 * list, and the observed NetStatus is unwrapped into parallel lists of titles, fragments, icons
 * and colors, one entry per wallet item. setupTabs gives the fragments to a ViewPager2 that cannot
 * be swiped and, when there is more than one page, builds a MagicIndicator navigator whose
 * page-change callback changes the background image for each account type. Touches outside a
 * focused text field hide the keyboard, and two buttons open the bill list and a customer-service
 * chat.
 */
package com.normevex.vocoo.ui.wallet

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityWalletBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.loadDrawableTagged
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.wallet.fragment.CoinsFragment
import com.normevex.vocoo.ui.wallet.fragment.DiamondsFragment
import com.normevex.vocoo.ui.web.WebViewFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.http.models.NetStatus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class WalletActivity : BaseActivity() {

    /**
     * Account type whose tab is selected first. The default of 1 matches the default in both
     * initContent and start, so a missing extra still opens the first branch of handleWalletData's
     * when.
     */
    private var accountType =
        1 // default to coins

    // ViewModel created through the app's ViewModelFactory
    private val viewModel: WalletViewModel by viewModels { createViewModelFactory(this) }
    private fun createViewModelFactory(activity: WalletActivity): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(activity.application)
    }

    private lateinit var binding: ActivityWalletBinding

    override fun createBinding(): ViewBinding {
        binding = ActivityWalletBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * handleWalletData reads accountType when data arrives, so this must have run by then;
     * otherwise the default of 1 is used.
     */
    override fun initContent() {
        // Get the account type from intent
        accountType = intent.getIntExtra(
            EXTRA_ACCOUNT_TYPE,
            1
        )
    }
    /**
     * Hides the soft keyboard when a press starts outside the on-screen bounds of the focused
     * EditText. The bounds are compared in screen coordinates, which is why rawX and rawY are
     * used. The event is always passed on to super, so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    override fun initObservers() {
        // Fetch wallet data
        viewModel.getWallet()
    }

    override fun initListeners() {
        // Track page view
        EventTracker.trackPageView(
            "page_recharge",
            "钱包充值页"
        )
        this.setToolbarTitle(getFormattedString(AppResources.StringIds.walletTitle))

        binding.titleLayout.applyStatusBarPadding()
        // Swiping is disabled, so pages change only through tab clicks in onTabClick or by setting
        // currentItem in code.
        binding.viewPager.setUserInputEnabled(false)
    }

    override fun initAdapters() {
        // Track page view
        EventTracker.trackPageView(
            "recharge_page",
            "钱包充值页",
            *listOfNotNull(
                "source_page"  to "我的页",
                "entrance" to "我的页",
            ).toTypedArray()
        )
        // Observe wallet data from LiveData
        viewModel.walletLiveData.observe(this) { status ->
            onWalletStatus(status)
        }
    }

    override fun initExtras() {
        // Setup click listeners using debounced click extension
        binding.billButton.setOnDebouncedClick {
            onBillClick()
        }

        binding.serviceButton.setOnDebouncedClick {
            onServiceClick()
        }
    }

    private fun onWalletStatus(status: NetStatus<List<ResponseWallet>>) {
        // handleNetStatus calls the lambda with the list only for the status that carries data;
        // how other statuses are handled is decided there.
        handleNetStatus(status) { data: List<ResponseWallet> ->
            handleWalletData(data)
        }
    }

    /**
     * Every branch below appends exactly one item to each of the four lists, so list index i
     * always matches data index i. setupTabs depends on this when it indexes icons, colors and
     * data by page position. For example, account types [2, 1, 5] with accountType 1 give tabs
     * Diamonds, Coins and a web page, and selectedIndex 1.
     */
    private fun handleWalletData(data: List<ResponseWallet>) {
        val titles = mutableListOf<String>()
        val fragments = mutableListOf<androidx.fragment.app.Fragment>()
        val icons = mutableListOf<Any>()
        val colors = mutableListOf<Int>()

        // Find index of the requested account type
        var selectedIndex = 0
        // If several items share the requested account type, the last one wins. If none match,
        // selectedIndex stays 0.
        data.forEachIndexed { index, wallet ->
            if (wallet.account_type == accountType) {
                selectedIndex = index
            }
            // A non-empty url always makes a web tab, even for account types 1 and 2. Only items
            // without a url get the native Coins or Diamonds fragments.
            if (wallet.url.isNullOrEmpty()) {
                when (wallet.account_type) {
                    1 -> {
                        titles.add(wallet.text)
                        fragments.add(CoinsFragment())
                        icons.add(AppResources.DrawableRes.tabIconCoins)
                        colors.add(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTextCoins))
                    }

                    2 -> {
                        titles.add(wallet.text)
                        fragments.add(DiamondsFragment())
                        icons.add(AppResources.DrawableRes.tabIconDiamonds)
                        colors.add(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTextDiamonds))
                    }

                    else -> {
                        titles.add(wallet.text)
                        fragments.add(
                            WebViewFragment.newInstance(wallet.url.orEmpty())
                        )
                        // Icons are either AppResources drawable ids or the theme's selected_icon
                        // value, so the list is typed Any.
                        icons.add(wallet.h5_page_theme?.selected_icon ?: AppResources.DrawableRes.tabIconDefault)
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse. Only a null text_color falls back to the default color.
                        colors.add(
                            wallet.h5_page_theme?.text_color?.let { Color.parseColor(it) }
                                ?: com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTextDefault)
                        )
                    }
                }
            } else {
                titles.add(wallet.text)
                fragments.add(
                    WebViewFragment.newInstance(wallet.url.orEmpty())
                )
                icons.add(wallet.h5_page_theme?.selected_icon ?: AppResources.DrawableRes.tabIconDefault)
                colors.add(
                    wallet.h5_page_theme?.text_color?.let { Color.parseColor(it) }
                        ?: com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTextDefault)
                )
            }
        }

        setupTabs(titles, fragments, icons, colors, data, selectedIndex)
    }

    private fun setupTabs(
        titles: List<String>,
        fragments: List<androidx.fragment.app.Fragment>,
        icons: List<Any>,
        colors: List<Int>,
        data: List<ResponseWallet>,
        selectedIndex: Int
    ) {
        // Setup ViewPager adapter
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)

        // If more than one card (fragment), configure and bind indicator
        if (titles.size > 1) {
            val commonNavigator = CommonNavigator(this)
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                // titles, icons, colors and data all have the same length, so the positions the
                // navigator gives here are valid indexes into each of them.
                override fun getCount(): Int = titles.size

                override fun getIndicator(context: Context?): IconIndicatorView? {
                    context ?: return null
                    return IconIndicatorView(
                        context,
                        AppResources.DrawableRes.tabIndicatorBg,
                        37,
                        8,
                        0,
                        intDpToPx(-2),
                        0,
                        80
                    ).apply {
                        // The indicator asks for the icon of the page it is on, by page index.
                        iconProvider = { index: Int -> icons[index] }
                    }
                }

                override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                    context ?: return null
                    return PagerTitleViewWidget(context, 8.0).apply {
                        setNormalStyle(FontWeightTextView.getRegularTypeface(context))
                        setSelectStyle(FontWeightTextView.getSemiboldTypeface(context))
                        textSize = 16f
                        setText(" " + titles[index] + " ")
                        setNormalColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTextNormal))
                        selectedColor = colors[index]
                        // Clicking a title is the main way to change pages, because swiping is
                        // turned off in initListeners.
                        setOnClickListener {
                            onTabClick(index)
                        }
                        setSelectedSize(16f)
                        setNormalSize(14f)
                    }
                }
            }
            binding.magicIndicator.setNavigator(commonNavigator)
            ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The page position is stored as a tag on the background view before any image
                    // is chosen, so the tag always holds the most recent selection. The same
                    // position is passed to loadDrawableTagged.
                    binding.bg.setTag(AppResources.ViewIds.bgPageTag, position)
                    // The background follows the item's account type, not the fragment that was
                    // chosen. A type-1 item with a url therefore shows a web page over the coins
                    // background.
                    when(data[position].account_type) {
                        1 -> binding.bg.setImageResource(AppResources.DrawableRes.walletBgCoins)
                        2 -> binding.bg.setImageResource(AppResources.DrawableRes.walletBgDiamonds)
                        else -> {
                            val url = data[position].h5_page_theme?.background_image
                            // Only a null background_image uses the default drawable; any other
                            // value, including an empty string, is passed to loadDrawableTagged.
                            if (url == null)  {
                                binding.bg.setImageResource(AppResources.DrawableRes.walletBgDefault)
                            } else {
                                binding.bg.loadDrawableTagged(url, position) { drawable ->
                                    binding.bg.setImageDrawable(drawable)
                                }
                            }

                        }
                    }
                }
            })
            // The initial page is set after the callback is bound, so onPageSelected can set the
            // first background through the callback.
            binding.viewPager.currentItem = selectedIndex
        } else {
            // Hide indicator when only one fragment, but set initial fragment
            binding.viewPager.currentItem = selectedIndex
            // In the single-page case no page-change callback is registered, so this class never
            // sets the background image.
            binding.magicIndicator.visibility = View.GONE
        }
    }

    private fun onTabClick(index: Int) {
        binding.viewPager.currentItem = index
        // The indicator is told about the selection directly, alongside the pager change.
        binding.magicIndicator.onPageSelected(index)
    }

    private fun onBillClick() {
        AccountBillActivity.start(this)
    }

    private fun onServiceClick() {
        val boot = AppColdBootConfigManager.getInstance().getConfig()
        // If no cold-boot config is loaded yet, the click does nothing.
        if (boot != null) {
            ChattingActivity.openUserChatClearTop(this, boot.customer_service_uid)
        }
    }

    companion object {
        const val EXTRA_ACCOUNT_TYPE = "account_type"

        /**
         * Callers that leave out accountType get 1, the same value initContent falls back to.
         */
        fun start(context: Context, accountType: Int = 1) {
            android.content.Intent(context, WalletActivity::class.java).apply {
                putExtra(EXTRA_ACCOUNT_TYPE, accountType)
            }.also { context.startActivity(it) }
        }
    }
}
