/*
 * Hosts two request lists in a horizontal ViewPager2, with received at index 0 and sent at index
 * 1, under a tab strip whose titles switch pages when tapped. createBinding must run before
 * initListeners and initExtras, because both reach their views through the binding it stores.
 * initListeners installs the pager adapter, builds the tab strip and then jumps to the page chosen
 * by the launch intent. onResume refreshes only the visible list, and only on resumes after the
 * first.
 */
package com.normevex.vocoo.ui.relationship

import android.content.Context
import android.content.Intent
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityRelationshipRequestsBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setOnSafeClickListener
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.widget.LinePagerIndicatorK
import com.normevex.vocoo.widget.PagerTitleViewWidget
import fonts.FontResources
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 申请列表页（收到 / 发出两个 Tab），横向 ViewPager：点击切换 Tab 滚动 pager。
 */
class RelationshipRequestsActivity : BaseActivity() {

    private lateinit var binding: ActivityRelationshipRequestsBinding
    // 延迟初始化 Fragment 列表
    private val fragments: List<RelationshipRequestsFragment> by lazy {
        listOf(
            RelationshipRequestsFragment.newInstance(false), // 收到的申请
            RelationshipRequestsFragment.newInstance(true)   // 发出的申请
        )
    }

    // Tab 标题资源 ID
    private val titleResIds = listOf(
        AppResources.StringIds.relationshipRequestsReceived,
        AppResources.StringIds.relationshipRequestsSent
    )

    /**
     * Stays false through the first onResume, so the initial display does not trigger an extra
     * refresh.
     */
    private var hasResumed = false

    override fun createBinding(): ViewBinding {
        binding = ActivityRelationshipRequestsBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        binding.statusBarPlaceholder.applyStatusBarPadding()
        binding.viewPager.applyBottomInsetPadding(0)

        binding.viewPager.adapter = ViewPageAdapter(
            this,
            fragments
        )
        // 增加离屏缓存页面数量
        binding.viewPager.offscreenPageLimit = fragments.size

        // The tab strip is built before the initial page is chosen, and the jump below passes
        // false so the pager lands on that page without a scroll animation.
        initMagicIndicator()

        // 设置ViewPager初始页
        binding.viewPager.setCurrentItem(getInitialPosition(), false)
    }

    /**
     * 初始化 MagicIndicator 并与 ViewPager2 绑定
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true

        val adapter = object : CommonNavigatorAdapter() {
            // The count comes from titleResIds, so adding a tab means adding a title and a
            // fragment in the same position.
            override fun getCount(): Int = titleResIds.size

            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context == null) return null
                // 使用自定义的LinePagerIndicatorK作为指示器
                return LinePagerIndicatorK(context)
                    .mode(2)
                    .lineWidth(dpToPxApp(32))
                    .lineHeight(dpToPxApp(2))
                    .roundRadius(dpToPxApp(2))
                    .yOffset(dpToPxApp(3))
                    .color(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabIndicator))
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                if (context == null) return null

                // 创建自定义的 PagerTitleViewWidget
                val titleView = PagerTitleViewWidget(context, 0.0, 0.0).apply {
                    gravity = Gravity.CENTER
                    normalStyle = FontWeightTextView.getRegularTypeface(context)
                    // Uses the selected-tab font resource when it loads, and falls back to the
                    // bold typeface when getFont returns null.
                    selectStyle = ResourcesCompat.getFont(context, FontResources.FontFamily.selectedTabFont)?:FontWeightTextView.getBoldTypeface(context)
                    text = context.getString(titleResIds[index])
                    setNormalColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTitleNormal))
                    selectedColor = com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTitleSelected)
                    normalSize = 14f
                    // A selected title grows from 14 to 16 and switches to the selected color and
                    // font, while unselected titles use the regular typeface and the normal color.
                    selectedSize = 16f
                    // 设置点击事件
                    setOnClickListener {
                        // The title's index is used directly as the page index, which works only
                        // because titles and fragments share the same order. This setter scrolls
                        // with animation, unlike the initial jump.
                        binding.viewPager.currentItem = index
                    }
                }

                return titleView
            }
        }
        // 设置适配器并绑定到 ViewPager2
        commonNavigator.adapter = adapter
        binding.magicIndicator.navigator = commonNavigator

        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun getInitialPosition(): Int {
        // A missing extra defaults to false, so a plain launch opens page 0 (received), while true
        // opens page 1 (sent).
        val initialSent = intent.getBooleanExtra(EXTRA_INITIAL_SENT, false)
        return if (initialSent) 1 else 0
    }

    companion object RequestsLauncher {
        private const val EXTRA_INITIAL_SENT = "initial_sent"
        private const val INDEX_RECEIVED = 0
        private const val INDEX_SENT = 1

        /**
         * Only initialSent is carried, so start(context, true) opens the screen on the sent tab.
         */
        fun createIntent(context: Context, initialSent: Boolean = false): Intent {
            return Intent(context, RelationshipRequestsActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_SENT, initialSent)
            }
        }

        fun start(context: Context, initialSent: Boolean = false) {
            context.startActivity(createIntent(context, initialSent))
        }
    }

    override fun initExtras() {
        // Tapping the back arrow finishes the activity.
        binding.ivBack.setOnSafeClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // On later resumes, only the current page reloads, with useCache = true. If currentItem
        // falls outside the list, getOrNull yields null and nothing is refreshed.
        if (hasResumed) {
            fragments.getOrNull(binding.viewPager.currentItem)?.refreshApplications(useCache = true)
        } else {
            hasResumed = true
        }
    }

    /**
     * Sets RESULT_OK without finishing, so the launching screen receives it once this activity
     * finishes.
     */
    fun setResultOk() {
        setResult(RESULT_OK)
    }
}
