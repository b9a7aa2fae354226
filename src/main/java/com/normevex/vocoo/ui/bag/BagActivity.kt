/*
 * Shows the backpack screen: a horizontal row of tag tabs above a ViewPager2 with one
 * `BagAvatarFragment` per tag. `initObservers` asks `BagViewModel` for the tag list. The LiveData
 * observer set in `initAdapters` passes each result to `showBagTags`, which fills the tab list and
 * rebuilds the pages. The tabs and pages are kept in sync both ways: a tab click sets the pager
 * page, and each selected page marks its tab and scrolls it toward the center. The page to open
 * first is chosen by matching the `bagItem` intent extra against each tag's `type`.
 */
package com.normevex.vocoo.ui.bag

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityBgaBinding
import com.normevex.vocoo.ktx.onSingleClick
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyImeAndNavInsets
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.bag.BagTagResponse
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.bag.adapter.BagTabAdapter
import com.normevex.vocoo.ui.bag.fragment.BagAvatarFragment
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.bag.BagViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.windowInsets.WindowInsetsViewModel

class BagActivity : BaseActivity() {

    companion object Launcher {
        private const val TAG = "BagActivity"
        const val EXTRA_BAG_ITEM = "bag_item"

        /**
         * `bagItem` is a tag type, not a tab index; it defaults to 0 when omitted.
         */
        fun start(context: Context, bagItem: Int = 0) {
            val intent = Intent(context, BagActivity::class.java)
            intent.putExtra(EXTRA_BAG_ITEM, bagItem)
            context.startActivity(intent)
        }
    }

    private val tabAdapter: BagTabAdapter by lazy { BagTabAdapter() }

    private val bagViewModel: BagViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }
    /**
     * The store owner here is the application, not this activity, so the `Application` object must
     * implement `ViewModelStoreOwner` or this cast fails on first access.
     */
    private val relationshipViewModel: RelationshipOwnerViewModel by lazy {
        ViewModelProvider(this.application as ViewModelStoreOwner, ViewModelFactory.getInstance(this.application))
            .get(RelationshipOwnerViewModel::class.java)
    }
    private val windowInsetsViewModel: WindowInsetsViewModel by viewModels()
    private lateinit var binding: ActivityBgaBinding
    /**
     * Set from the intent in `initContent` and read later inside the deferred block in
     * `showBagTags`.
     */
    var bagItem = 0
    override fun createBinding(): ViewBinding? {
        binding = ActivityBgaBinding.inflate(this.layoutInflater)
        return binding
    }

    override fun initContent() {
        val intent = this.intent
        // When the extra is missing this stays 0, the same value `start` uses by default.
        bagItem = intent.getIntExtra(EXTRA_BAG_ITEM, 0)
    }

    /**
     * Rebuilds both the tabs and the pager from `list` each time it is called, making one page per
     * tag in list order, so tab index and page index always match.
     */
    fun showBagTags(list: List<BagTagResponse>) {
        tabAdapter.submitList(list)

        // Create fragments for each tab
        val fragments = mutableListOf<Fragment>()
        list.forEach { tab ->
            fragments.add(BagAvatarFragment.newInstance(tab.type))
        }

        // Set up ViewPager2 adapter
        binding.viewPage.adapter = ViewPageAdapter(this, fragments)
        // Keeps every page alive offscreen. `coerceAtLeast(1)` is needed because ViewPager2
        // rejects a limit of 0, which an empty list would otherwise give. For example, 4 tags give
        // a limit of 4, and 0 tags give 1.
        binding.viewPage.offscreenPageLimit = list.size.coerceAtLeast(1)

        // Posting defers the jump until after the views have been laid out. Setting `currentItem`
        // also fires `onPageSelected`, which then marks and scrolls the tab. For example, tag
        // types [3, 5, 7] with `bagItem` 5 give index 1. If no type matches, the pager stays on
        // page 0.
        binding.rvTab.post {
            val targetIndex = list.indexOfFirst { it.type == bagItem }
            if (targetIndex != -1) {
                binding.viewPage.currentItem = targetIndex
            }
        }
    }

    /**
     * Brings the tab at `position` toward the horizontal middle of the row. It returns and does
     * nothing if the layout manager is not a `LinearLayoutManager`.
     */
    fun RecyclerView.smoothScrollToCenter(position: Int) {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return

        // 如果目标项已经在屏幕上，可以平滑滚动
        val targetView = layoutManager.findViewByPosition(position)
        if (targetView != null) {
            // The scroll needed is the gap between the two centers. For example, a view spanning
            // 300–500 has its center at 400; in a 1080-wide row the middle is 540, so the row
            // scrolls by −140 and the view ends up centered.
            val targetCenter = (targetView.left + targetView.right) / 2
            val parentCenter = width / 2
            smoothScrollBy(targetCenter - parentCenter, 0)
        } else {
            // 目标项不在屏幕上，交给 SmoothScroller 滚动到目标位置
            val scroller = object : LinearSmoothScroller(this.context) {
                // A tab that is not yet laid out has no bounds to measure, so this branch only
                // brings it to the start edge, not the center.
                override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
            }
            scroller.targetPosition = position
            layoutManager.startSmoothScroll(scroller)
        }
    }

    /**
     * Both calls only start loading. The tag list reaches the screen through the observer
     * registered in `initAdapters`.
     */
    override fun initObservers() {
        bagViewModel.getBagTagList()
        relationshipViewModel.refresh(false)

    }

    override fun initListeners() {
        EventTracker.trackPageView("page_backpack", "背包页面")
        setToolbarTitle(getFormattedString(R.string.bagCapacity))
        applyStatusBarPadding(binding.titleContainer)
        binding.viewPage.applyBottomInsetPadding()
        binding.bottom.applyImeAndNavInsets { imeHeight, navigationHeight ->
            windowInsetsViewModel.updateInsets(imeHeight, navigationHeight)
        }

        // The layout manager must be a `LinearLayoutManager` for `smoothScrollToCenter` to act,
        // because that method returns early otherwise.
        binding.rvTab.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvTab.adapter = tabAdapter
    }

    override fun initAdapters() {
        // Each emission goes through `handleNetStatus`, and the list its block receives is passed
        // to `showBagTags`.
        bagViewModel.bagTagListLiveData.observe(this) { status ->
            handleNetStatus(status) {
                showBagTags(it)
            }
        }

    }

    override fun initExtras() {
        // A click sets the selection directly and switches the page. The page callback below then
        // sets the same selection again and scrolls the tab.
        tabAdapter.setOnItemClickListener { _, _, position ->
            tabAdapter.setSelectedPosition(position)
            binding.viewPage.currentItem = position
        }

        // 监听ViewPager2页面切换以更新标签选中状态并将选中标签滚动到中间
        binding.viewPage.registerOnPageChangeCallback(object :
            androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            // Runs for swipes, for tab clicks and for the initial jump posted in `showBagTags`, so
            // the tab row follows every page change.
            override fun onPageSelected(position: Int) {
                tabAdapter.setSelectedPosition(position)
                binding.rvTab.smoothScrollToCenter(position)
            }
        })
        // Opens the rewards center URL in `WebViewActivity`; `onSingleClick` wraps the handler for
        // the rewards view.
        onSingleClick(binding.rewards) {
            WebViewActivity.start(this, AppConstants.rewardsCenterUrl, null, true, false)
        }

    }
}
