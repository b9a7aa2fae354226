/*
 * Hosts a pager of relationship-type user lists that share one search keyword, and reacts to the
 * result of relationship applications. The fixed tabs list drives both the pager fragments,
 * created one per tab in the same order, and the title strip, so tab, fragment and page indices
 * line up. Page swipes, resumes after the first one and some apply errors all go through
 * selectPage. selectPage asks the selected fragment to search with the shared keyword and tells
 * every other fragment it is hidden. A fragment reports keyword edits through onKeywordChanged,
 * which pushes them to its siblings.
 */
package com.normevex.vocoo.ui.relationship

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityRelationshipInvitableUsersBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.applyTopInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor as appColor
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipInvitableUsersViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.hjq.shape.drawable.ShapeGradientOrientation
import com.hjq.shape.view.ShapeTextView
import common.http.models.NetStatus
import common.utils.ToastUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import java.util.Locale
import fonts.R as FontsR

/** 搜索用户列表 Activity。 */
class RelationshipInvitableUsersActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key; its value is compared with the tab types after trimming and
         * upper-casing, and a null or unmatched value opens the first tab.
         */
        private const val EXTRA_INITIAL_RELATION_TYPE = "initial_relation_type"
        private const val TYPE_HABIBI = "HABIBI"
        private const val TYPE_BESTIE = "BESTIE"
        private const val TYPE_CP = "CP"
        private const val TYPE_CONFIDANT = "CONFIDANT"

        // Navigator paddings and the gap after every tab except the last.
        private const val TAB_LEFT_PADDING_DP = 12
        private const val TAB_RIGHT_PADDING_DP = 9
        private const val TAB_GAP_DP = 8

        /**
         * Same radius for selected and unselected backgrounds, so only fill and font differ
         * between states.
         */
        private const val TAB_CORNER_RADIUS_DP = 16

        /**
         * Compared with applyState errorCode. The three REFRESH codes also refresh owner data
         * before reloading the page, the two RELOAD codes only reload it, and any other code only
         * shows the message.
         */
        private const val ERROR_CODE_REFRESH_1 = 3000001
        private const val ERROR_CODE_REFRESH_2 = 3000002
        private const val ERROR_CODE_REFRESH_3 = 3000003
        private const val ERROR_CODE_RELOAD_1 = 3000008
        private const val ERROR_CODE_RELOAD_2 = 3000009

        /** 创建 Activity Intent。 */
        fun createIntent(context: Context, relationType: String? = null): Intent {
            return Intent(context, RelationshipInvitableUsersActivity::class.java).apply {
                // A null relationType is stored as a null extra, which resolveInitialTab maps to
                // the all tab.
                putExtra(EXTRA_INITIAL_RELATION_TYPE, relationType)
            }
        }

        /** 启动 Activity。 */
        fun start(context: Context, relationType: String? = null) {
            context.startActivity(createIntent(context, relationType))
        }
    }

    private lateinit var binding: ActivityRelationshipInvitableUsersBinding

    private val viewModel: RelationshipInvitableUsersViewModel by viewModels { createViewModelFactory() }

    /**
     * Scoped to the Application as store owner, so this owner view model outlives the activity and
     * is shared beyond it; the cast requires the application to implement ViewModelStoreOwner.
     */
    private val ownerViewModel: RelationshipOwnerViewModel by lazy {
        ViewModelProvider(application as ViewModelStoreOwner, ViewModelFactory.getInstance(application))
            .get(RelationshipOwnerViewModel::class.java)
    }

    /**
     * Index shared by tabs and fragments; selectPage clamps it into range.
     */
    private var selectedIndex = 0

    /**
     * Lets onResume skip the resume that follows creation, when the first load is already
     * requested.
     */
    private var hasResumedOnce = false

    /**
     * List order is page order. The null relationType entry is the all tab and the fallback for
     * unknown types; widthDp is the fixed text width in the strip.
     */
    private val tabs: List<TabSpec> = listOf(
        TabSpec(relationType = null, titleRes = R.string.relationship_tab_all, widthDp = 52),
        TabSpec(relationType = TYPE_HABIBI, titleRes = R.string.relationship_tab_habibi, widthDp = 61),
        TabSpec(relationType = TYPE_BESTIE, titleRes = R.string.relationship_tab_bestie, widthDp = 60),
        TabSpec(relationType = TYPE_CP, titleRes = R.string.relationship_tab_cp, widthDp = 65),
        TabSpec(relationType = TYPE_CONFIDANT, titleRes = R.string.relationship_tab_confidant, widthDp = 84)
    )

    /**
     * Built once on first access, one fragment per tab in tab order; the pager adapter gets this
     * same list, and selectPage and onKeywordChanged address fragments by these indices.
     */
    private val fragments: List<RelationshipInvitableUsersFragment> by lazy {
        tabs.map { RelationshipInvitableUsersFragment.newInstance(it.relationType) }
    }

    /** 当前关键字。 */
    private var keyword: String = ""

    /** 创建绑定对象。 */
    override fun createBinding(): ViewBinding {
        binding = ActivityRelationshipInvitableUsersBinding.inflate(layoutInflater)
        return binding
    }

    /** 初始化视图与分页。 */
    override fun initListeners() {
        binding.titleContainer.applyStatusBarPadding()
        binding.viewPager.applyTopInsetPadding(0)
        // Must precede the navigator setup, because createTitleView styles the starting tab from
        // selectedIndex.
        selectedIndex = resolveInitialTab()
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // Keeps one neighbour page on each side alive besides the visible one.
        binding.viewPager.offscreenPageLimit = 1
        setupMagicIndicator()
        binding.viewPager.setCurrentItem(selectedIndex, false)
    }

    /** Tab 页面改变回调。 */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Passes reset = false, unlike the resume and error paths, which pass true.
            selectPage(position, reset = false)
        }
    }

    /** 观察申请状态。 */
    override fun initAdapters() {
        viewModel.applyState.observe(this) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    ToastUtils.show(R.string.relationship_apply_success)
                    // After a successful application the owner overview is refreshed so
                    // relationship data reflects it.
                    ownerViewModel.refreshOverview()
                }
                NetStatus.Status.ERROR -> {
                    showMessageToast(status.message)
                    if (status.errorCode in setOf(
                            ERROR_CODE_REFRESH_1,
                            ERROR_CODE_REFRESH_2,
                            ERROR_CODE_REFRESH_3
                        )
                    ) {
                        // For these codes owner data is refreshed and the current page is reloaded
                        // with reset.
                        ownerViewModel.refresh(false)
                        selectPage(selectedIndex, reset = true)
                    } else if (status.errorCode in setOf(ERROR_CODE_RELOAD_1, ERROR_CODE_RELOAD_2)) {
                        selectPage(selectedIndex, reset = true)
                    }
                }
                else -> Unit
            }
        }
    }

    /** 加载当前页面。 */
    override fun initObservers() {
        selectPage(selectedIndex, reset = false)
    }

    /** 将触屏事件转发给当前页面。 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch on the activity reaches the selected fragment before normal dispatch;
        // getOrNull skips forwarding if the index has no fragment.
        fragments.getOrNull(selectedIndex)?.handleOutsideTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /** 页面恢复刷新列表（首次恢复除外）。 */
    override fun onResume() {
        super.onResume()
        // Example: the first onResume after creation only sets the flag; returning from another
        // screen later re-runs the current search with reset = true.
        if (hasResumedOnce) {
            selectPage(selectedIndex, reset = true)
        } else {
            hasResumedOnce = true
        }
    }

    /** 设置返回按钮。 */
    override fun initExtras() {
        binding.ivBack.setDebouncedClickListener { finish() }
    }

    /** 搜索关键字变化时同步到其他页面。 */
    fun onKeywordChanged(keyword: String, source: RelationshipInvitableUsersFragment) {
        // Trimmed once here, so "  ab " is stored and sent as "ab".
        this.keyword = keyword.trim()
        fragments.forEach { fragment ->
            if (fragment !== source) {
                fragment.setKeyword(this.keyword)
            }
        }
    }

    /** 选中指定页面并重新请求，其余页面隐藏。 */
    private fun selectPage(index: Int, reset: Boolean) {
        // Clamps out-of-range input: with five tabs, 7 becomes 4 and -1 becomes 0.
        selectedIndex = index.coerceIn(tabs.indices)
        fragments.forEachIndexed { fragmentIndex, fragment ->
            if (fragmentIndex == selectedIndex) {
                // Only the selected page searches; each call marks every other page hidden again.
                fragment.search(keyword, reset)
            } else {
                fragment.onPageHidden()
            }
        }
    }

    // Title tab wrapper: each tab has a fixed width (dp) with text centered.
    private fun createTitleView(context: Context, index: Int): CommonPagerTitleView {
        val tab = tabs[index]
        val titleView = ShapeTextView(context).apply {
            gravity = Gravity.CENTER
            text = context.getString(tab.titleRes)
            setTextColor(appColor(R.color.relationship_tab_text))
            textSize = 14f
        }
        // The wrapper pins the text view to widthDp so the rounded background keeps that width
        // whatever the text length.
        val fixedWidthContainer = FrameLayout(context).apply {
            addView(
                titleView,
                FrameLayout.LayoutParams(
                    dpToPxApp(tab.widthDp),
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        return CommonPagerTitleView(context).apply {
            // Every tab except the last gets a right gap.
            val gapDp = if (index == tabs.lastIndex) 0 else TAB_GAP_DP
            // The outer width adds the gap, e.g. CP is 65 + 8 = 73dp and the last tab, CONFIDANT,
            // is 84 + 0 = 84dp; the gap stays as empty space beside the pinned text view.
            setContentView(
                fixedWidthContainer,
                FrameLayout.LayoutParams(
                    dpToPxApp(tab.widthDp + gapDp),
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            // Only selection changes restyle the tab; scroll progress in onLeave and onEnter is
            // ignored.
            onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, total: Int) = applyTabStyle(titleView, true)

                override fun onDeselected(index: Int, total: Int) = applyTabStyle(titleView, false)

                override fun onLeave(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) = Unit

                override fun onEnter(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) = Unit
            }
            setOnClickListener {
                // Scrolls the pager smoothly; loading the page is left to pageChangeCallback
                // rather than done here.
                binding.viewPager.setCurrentItem(index, true)
            }
            // Styles the tab from selectedIndex as soon as it is built, so the starting tab is
            // highlighted from the start.
            applyTabStyle(titleView, isSelected = index == selectedIndex)
        }
    }

    // Render tab style: selected tabs get a gradient background, unselected ones a solid one.
    private fun applyTabStyle(titleView: ShapeTextView, isSelected: Boolean) {
        // Font is swapped per state, alongside the background.
        val fontFamily = ResourcesCompat.getFont(
            this,
            if (isSelected) FontsR.font.tab_selected else FontsR.font.tab_unselected
        )
        titleView.typeface = fontFamily
        if (isSelected) {
            titleView.shapeDrawableBuilder
                .setRadius(dpToPxApp(TAB_CORNER_RADIUS_DP))
                .setSolidGradientColors(appColor(R.color.relationship_tab_selected_start), appColor(R.color.relationship_tab_selected_end))
                .setSolidGradientOrientation(ShapeGradientOrientation.LEFT_TO_RIGHT)
                .intoBackground()
        } else {
            titleView.shapeDrawableBuilder
                .setRadius(dpToPxApp(TAB_CORNER_RADIUS_DP))
                .setSolidGradientColors(appColor(R.color.relationship_tab_unselected), appColor(R.color.relationship_tab_unselected))
                .intoBackground()
        }
    }

    /** 初始化 MagicIndicator。 */
    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode is off, so tabs keep the fixed widths from createTitleView.
            isAdjustMode = false
            leftPadding = dpToPxApp(TAB_LEFT_PADDING_DP)
            rightPadding = dpToPxApp(TAB_RIGHT_PADDING_DP)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabs.size

                // No indicator is drawn; selection shows only through tab font and background.
                override fun getIndicator(context: Context?): IPagerIndicator? = null

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                    // A null context yields no title view for that index.
                    return context?.let { createTitleView(it, index) }
                }
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Links the strip to the pager and hands over pageChangeCallback for page selection.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, pageChangeCallback)
    }

    /** 获取初始 Tab 索引。 */
    private fun resolveInitialTab(): Int {
        val relationType = intent.getStringExtra(EXTRA_INITIAL_RELATION_TYPE)
            ?.trim()
            ?.uppercase(Locale.US)
        // Examples: " cp" becomes "CP" and gives index 3; "friend" gives -1 and falls back to 0; a
        // missing extra stays null and matches the null type of the all tab at index 0.
        return tabs.indexOfFirst { it.relationType == relationType }.takeIf { it >= 0 } ?: 0
    }

    /** 创建 ViewModel 工厂。 */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // Returns the shared factory instance, the same one used for the owner view model.
        return ViewModelFactory.getInstance(application)
    }

    /** Tab 配置。 */
    private data class TabSpec(
        val relationType: String?,
        @StringRes val titleRes: Int,
        val widthDp: Int
    )
}
