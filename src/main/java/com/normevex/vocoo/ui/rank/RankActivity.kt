/*
 * Shows a ranking screen as a ViewPager2 of RankTypeFragment pages, with a MagicIndicator tab
 * strip above it, one tab per ranking type. The type list depends on showAnchorRank, which is
 * fixed by the launch intent when the extra is present. Otherwise it starts from the session and
 * is then revised by the streamer identity LiveData. Each change rebuilds both the pager adapter
 * and the navigator, and tries to keep the tab the user was on. After layout, tabs are centred
 * with equal container padding and the selected tab is scrolled to the middle. initContent must
 * run before initListeners and initAdapters, because those read type and hasAnchorRankExtra.
 */
package com.normevex.vocoo.ui.rank

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityRankBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setOnSafeClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.rank.fragment.RankTypeFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.rank.RankViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.http.models.NetStatus
import kotlin.math.ceil
import kotlin.math.max
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.R as MagicIndicatorR

/**
 * 排名页面
 */
class RankActivity : BaseActivity() {

    /**
     * Assigned only inside createBinding, so nothing may touch it before that call.
     */
    private lateinit var binding: ActivityRankBinding

    /**
     * 使用 Activity 作用域 ViewModel。
     */
    private val viewModel: RankViewModel by viewModels { createViewModelFactory() }

    /**
     * Stays false until the first navigator post shows the requested type. Until then
     * refreshTypePages trusts type rather than the pager position, which may still read 0.
     */
    private var hasSelectedType = false
    private var showAnchorRank = false
    private var hasAnchorRankExtra = false
    /**
     * Fallback used when the launch intent has no type extra.
     */
    private var defaultType = 1
    private var type = 1
    private var types: List<Int> = emptyList()

    companion object RankLauncher {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SHOW_ANCHOR_RANK = "show_anchor_rank"

        // A null showAnchorRank leaves the extra out, so the activity decides by itself. A
        // non-null value fixes the anchor tab and later identity results are ignored.
        fun start(context: Context, type: Int = 1, showAnchorRank: Boolean? = null) {
            context.startActivity(Intent(context, RankActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
                if (showAnchorRank != null) {
                    putExtra(EXTRA_SHOW_ANCHOR_RANK, showAnchorRank)
                }
            })
        }
    }

    override fun createBinding(): ViewBinding = ActivityRankBinding.inflate(layoutInflater).also {
        binding = it
    }

    override fun initContent() {
        defaultType = intent.getIntExtra(EXTRA_TYPE, defaultType)
        type = defaultType
        hasAnchorRankExtra = intent.hasExtra(EXTRA_SHOW_ANCHOR_RANK)
        if (hasAnchorRankExtra) {
            showAnchorRank = intent.getBooleanExtra(EXTRA_SHOW_ANCHOR_RANK, false)
        }
    }

    override fun initObservers() {
        // Official accounts already get the anchor tab from initListeners, so the identity request
        // is skipped for them.
        if (!UserSessionManager.getInstance().isOfficial()) {
            viewModel.getStreamerIdentity()
        }
    }

    override fun initListeners() {
        binding.top.applyStatusBarPadding()
        // Without the extra, the first build uses only what is known locally; the identity result
        // may add the tab later.
        if (!hasAnchorRankExtra) {
            // 官方账号直接展示，普通用户由主播身份接口决定。
            showAnchorRank = UserSessionManager.getInstance().isOfficial() || type == 4
        }
        binding.result.visibility = View.VISIBLE
        refreshTypePages()
    }

    override fun initAdapters() {
        // Rebuilds pages only when the computed flag actually changes, since every refresh
        // recreates all fragments and the navigator. Loading and other statuses are ignored.
        viewModel.streamerIdentityLiveData.observe(this) { status ->
            if (hasAnchorRankExtra) {
                return@observe
            }
            when (status?.status) {
                NetStatus.Status.SUCCESS -> {
                    // Launching with type 4 keeps the anchor tab even when identity says no, so
                    // the requested tab cannot vanish.
                    val canShowAnchorRank =
                        UserSessionManager.getInstance().isOfficial() ||
                            type == 4 ||
                            status.data?.identity?.canShowAnchorRank() == true
                    if (showAnchorRank != canShowAnchorRank) {
                        showAnchorRank = canShowAnchorRank
                        refreshTypePages()
                    }
                }

                NetStatus.Status.ERROR -> {
                    // On a failed identity call, falls back to the same rule as initListeners,
                    // which can remove a tab the identity would have allowed.
                    val fallbackShowAnchorRank =
                        UserSessionManager.getInstance().isOfficial() || type == 4
                    if (showAnchorRank != fallbackShowAnchorRank) {
                        showAnchorRank = fallbackShowAnchorRank
                        refreshTypePages()
                    }
                }

                else -> Unit
            }
        }
    }

    override fun initExtras() {
        binding.titleBar.ivBack.setOnSafeClickListener {
            finish()
        }
        // 跳转到规则页面
        binding.result.setOnSafeClickListener {
            // Tells the rules page whether the anchor ranking tab is currently listed.
            RankRulesActivity.start(this, types.contains(4))
        }
    }

    /**
     * 创建 ViewModel Factory。
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(application)
    }

    /**
     * 刷新 Tab 和 ViewPager 页面列表，并尽量保留当前选中的榜单类型。
     */
    private fun refreshTypePages() {
        // Captures the type the user is viewing before the list changes. Example: types [1,2,4,5]
        // with the pager on index 2 gives 4. If 4 is then dropped, setupNavigator cannot find it
        // and falls back to index 0.
        val currentType = if (!hasSelectedType) {
            type
        } else {
            types.getOrNull(binding.viewPager.currentItem) ?: type
        }

        types = buildTypeList()
        // Fresh fragment instances are created on each refresh, so page state is not carried
        // across rebuilds.
        val fragments = types.map { RankTypeFragment.newInstance(it) }
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        setupNavigator(currentType)
    }

    /**
     * 按当前启用的榜单类型动态构建顶部 Tab 列表。
     */
    private fun buildTypeList(): List<Int> {
        // Order is fixed as 1, 2, optional 4, then 5. Any other requested type, such as 3, has no
        // tab and opens on the first one.
        return buildList {
            add(1)
            add(2)
            if (showAnchorRank) {
                add(4)
            }
            add(5)
        }
    }

    /**
     * 初始化顶部 Tab 导航，并把 ViewPager2 与 MagicIndicator 绑定在一起。
     */
    private fun setupNavigator(selectedType: Int) {
        // MagicIndicator 需要每个 Tab 的标题和颜色，这里基于当前 types 派生展示数据。
        val titles = types.map(::getTypeTitle)
        val colors = types.map(::getTypeColor)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(false)
        commonNavigator.isEnablePivotScroll = false
        commonNavigator.setFollowTouch(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = types.size

            // No indicator is drawn; selection is shown only by title colour, size and typeface.
            override fun getIndicator(context: Context?): IconIndicatorView? = null

            override fun getTitleView(context: Context?, at: Int): PagerTitleViewWidget? {
                if (context == null) return null
                val type = types[at]
                val typeWidget = PagerTitleViewWidget(context, 10.0, 10.0)
                typeWidget.normalStyle = FontWeightTextView.getSemiboldTypeface(context)
                typeWidget.selectStyle = getTypeTabTypeface(context, type)
                typeWidget.setTextSize(getTabTextSize(type))
                typeWidget.text = titles[at]
                typeWidget.setNormalColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rankTabNormal))
                typeWidget.selectedColor = colors[at]
                // Tapping the tab already shown only re-centres it. Tapping any other tab changes
                // the page, and the page callback then centres it.
                typeWidget.setOnClickListener {
                    if (binding.viewPager.getCurrentItem() == at) {
                        scrollToTab(commonNavigator, at, true)
                    } else {
                        binding.viewPager.setCurrentItem(at)
                    }
                }

                // Both sizes must be set before setTabMinWidth, which measures the title at each
                // size. Types 4 and 5 grow from 14 to 16 when selected; the rest stay at 16.
                typeWidget.selectedSize = 16f
                typeWidget.normalSize = getTabTextSize(type)
                setTabMinWidth(typeWidget, titles[at])
                return typeWidget
            }
        }

        binding.magicIndicator.navigator = commonNavigator

        // A type missing from the new list selects the first tab.
        val selectedIndex = types.indexOf(selectedType).takeIf { it >= 0 } ?: 0
        // Jumps without animation, before the callback is attached, so the initial selection does
        // not trigger an animated scroll.
        binding.viewPager.setCurrentItem(selectedIndex, false)
        ViewPager2Helper.bind(
            binding.magicIndicator,
            binding.viewPager,
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    scrollToTab(commonNavigator, position, true)
                }
            }
        )
        // Posted so it runs after the tab views are laid out and have widths. It pads the tabs to
        // centre them, syncs the indicator to the selected index, then scrolls that tab into
        // place.
        binding.magicIndicator.post {
            centerNavigatorTabs(commonNavigator)
            binding.magicIndicator.onPageSelected(selectedIndex)
            scrollToTab(commonNavigator, selectedIndex, false)
            // Marks the requested type as shown, so later refreshes read the pager position
            // instead.
            if (selectedType == type) {
                hasSelectedType = true
            }
        }
    }

    /**
     * 根据榜单类型获取顶部 Tab 标题。
     */
    private fun getTypeTitle(type: Int): String {
        // The else branch covers type 1 and any unlisted value.
        return when (type) {
            2 -> getFormattedString(AppResources.string.rankHostStreamingTitle)
            4 -> getFormattedString(AppResources.string.rankAnchorLevelTitle)
            5 -> getFormattedString(AppResources.string.rankStarTitle)
            else -> getFormattedString(AppResources.string.rankTalentTitle)
        }
    }

    /**
     * 根据榜单类型获取顶部 Tab 选中态文字颜色。
     */
    private fun getTypeColor(type: Int): Int {
        return when (type) {
            2 -> com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rankHostStreamingTab)
            4 -> com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rankAnchorLevelTab)
            5 -> com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rankStarTab)
            else -> com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rankTalentTab)
        }
    }

    private fun getTypeTabTypeface(context: Context, type: Int): Typeface {
        return when (type) {
            4,
            5 -> FontWeightTextView.getSemiboldTypeface(context)

            else -> FontWeightTextView.getBoldTypeface(context)
        }
    }

    private fun getTabTextSize(type: Int): Float {
        return when (type) {
            4,
            5 -> 14f

            else -> 16f
        }
    }

    /**
     * textSize is treated as sp and converted to pixels with the current display metrics before
     * measuring.
     */
    private fun measureTextWidth(text: String, textSize: Float, typeface: Typeface): Float {
        val paint = TextPaint().apply {
            isAntiAlias = true
            this.typeface = typeface
            this.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSize,
                resources.displayMetrics
            )
        }
        return paint.measureText(text)
    }

    private fun setTabMinWidth(tab: PagerTitleViewWidget, title: String) {
        // 取默认态与选中态中较宽的文字宽度，避免切换时 Tab 宽度跳动
        val normalWidth = measureTextWidth(title, tab.normalSize, tab.normalStyle)
        val selectedWidth = measureTextWidth(title, tab.selectedSize, tab.selectStyle)
        // Example: normal width 80.2 px and selected width 92.6 px give 93. Padding is added on
        // top, so the tab keeps one width in both states.
        val maxTextWidth = ceil(max(normalWidth, selectedWidth)).toInt()
        tab.setMinWidth(maxTextWidth + tab.paddingLeft + tab.paddingRight)
    }

    private fun scrollToTab(navigator: CommonNavigator, index: Int, animated: Boolean) {
        // Posting defers the alignment until pending layout passes have run.
        if (index < 0) return
        navigator.post {
            alignTabInNavigator(navigator, index, animated)
        }
    }

    private fun alignTabInNavigator(navigator: CommonNavigator, index: Int, animated: Boolean) {
        val scrollView = navigator.findViewById<HorizontalScrollView>(MagicIndicatorR.id.scroll_view) ?: return
        val container = navigator.findViewById<LinearLayout>(MagicIndicatorR.id.title_container) ?: return
        // When the padding changes, child positions move only after the next layout, so the scroll
        // is posted to read the updated left edges.
        val paddingChanged = centerTabsPadding(scrollView, container)
        val runnable = Runnable {
            scrollTabIntoView(container, index, scrollView, animated)
        }
        if (paddingChanged) {
            container.post(runnable)
        } else {
            runnable.run()
        }
    }

    private fun scrollTabIntoView(
        container: LinearLayout,
        index: Int,
        scrollView: HorizontalScrollView,
        animated: Boolean
    ) {
        val child = container.getChildAt(index) ?: return
        // Before the first layout, width is 0, so the measured width is used instead.
        val childWidth = if (child.width > 0) child.width else child.measuredWidth
        // Example: a 360 px strip and an 80 px tab give an offset of 140. A tab at left 500
        // targets 360. With the container 800 wide, maxScroll is 440, so finalX is 360. A tab at
        // left 100 would target -40 and clamp to 0.
        val center = ((scrollView.width - childWidth) / 2).coerceAtLeast(0)
        val target = child.left - center
        val maxScroll = (container.width - scrollView.width).coerceAtLeast(0)
        val finalX = target.coerceIn(0, maxScroll)
        if (animated) {
            scrollView.smoothScrollTo(finalX, 0)
        } else {
            scrollView.scrollTo(finalX, 0)
        }
    }

    private fun centerTabsPadding(scrollView: HorizontalScrollView, container: LinearLayout): Boolean {
        // Returns false before layout or when there are no tabs, so callers skip the extra post.
        if (scrollView.width <= 0 || container.childCount <= 0) return false
        var totalWidth = 0
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            totalWidth += if (view.width > 0) view.width else view.measuredWidth
        }
        // Example: a 360 px strip with 240 px of tabs gets 60 px padding on each side. When the
        // tabs are wider than the strip, the padding is 0 and the strip scrolls normally.
        val padding = ((scrollView.width - totalWidth) / 2).coerceAtLeast(0)
        // Returns false when the padding is unchanged, avoiding a needless relayout and deferred
        // scroll.
        if (container.paddingLeft == padding && container.paddingRight == padding) return false
        container.setPadding(
            padding,
            container.paddingTop,
            padding,
            container.paddingBottom
        )
        return true
    }

    /**
     * Returns false when the MagicIndicator internal views cannot be found; otherwise reports
     * whether the padding changed.
     */
    private fun centerNavigatorTabs(navigator: CommonNavigator): Boolean {
        val scrollView = navigator.findViewById<HorizontalScrollView>(MagicIndicatorR.id.scroll_view) ?: return false
        val container = navigator.findViewById<LinearLayout>(MagicIndicatorR.id.title_container) ?: return false
        return centerTabsPadding(scrollView, container)
    }
}
