/*
 * Shows the chat-room home grid: a header with a banner carousel and rank cards, a horizontal tag
 * bar, and a ViewPager2 with one ChatRoomPopularTagFragment page per tag plus page 0 for all
 * rooms. Results arrive through LiveData from the home, rank, banner and task view models. They
 * are stored in rankState or activeRoomTags before the header or tag bar is rebound. selectedTagId
 * is the shared state that the tag bar, the pager position and the page callback keep in
 * agreement, with pager positions one higher than list indices because page 0 is the all-rooms
 * page. Refreshes go through needsRefresh and a posted check, so data loads only while the
 * fragment is added, shown and visible. A first top-up promo flow toggles the gift entry and lifts
 * the daily task entry above it.
 */
package com.normevex.vocoo.ui.chatroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.databinding.ItemActiveBannerBinding
import com.normevex.vocoo.databinding.ItemActiveRoomTagBinding
import com.normevex.vocoo.databinding.LayoutBannerRankHeaderBinding
import com.normevex.vocoo.databinding.VFragmentRoomGridBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.getColorInt
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.models.remote.response.rank.RankUser
import com.normevex.vocoo.models.remote.response.rank.ResponseRank
import com.normevex.vocoo.models.remote.response.rank.ResponseStreamerIdentity
import com.normevex.vocoo.models.remote.response.task.TaskEntryStatusResponse
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.thinkdata.ThinkDataTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.rank.RankActivity
import com.normevex.vocoo.ui.task.TaskCenterActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.banner.BannerViewModel
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.rank.RankViewModel
import com.normevex.vocoo.viewmodel.task.TaskViewModel
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.view.ShapeTextView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import common.http.models.NetStatus
import kotlin.math.max

/**
 * Receives the top inset through IndexListener and passes it on to its page fragments, so pages
 * can pad their content below whatever sits above this fragment.
 */
class ChatRoomGridFragment : BaseFragment(), IndexListener {

    override val logTag = "ChatRoomGridFragment"

    companion object {
        fun newInstance(): ChatRoomGridFragment {
            return ChatRoomGridFragment()
        }
    }

    // 常量定义
    private val tagRowHeightDp = 32  // 标签行高度
    private val tagPaddingStartDp = 12  // 标签栏顶部内边距
    private val tagPaddingEndDp = 12  // 标签栏起始内边距
    private val rootPaddingEndDp = 0  // 根容器结束边距
    private val tagVerticalMarginDp = 6  // 标签栏底部内边距
    private val allTagPaddingEndDp = 12  // 标签列表结束内边距
    private val tagListMarginStartDp = 4  // 标签列表起始边距
    private val tagItemMarginEndDp = 4  // 标签项结束边距
    private val noInset = 0

    /**
     * Never cleared in onDestroyView, so isInitialized stays true after the view is gone;
     * applyBottomMargin and refreshIfPending also check the view or visibility for that reason.
     */
    internal lateinit var binding: VFragmentRoomGridBinding
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var tagPageAdapter: TagPageAdapter
    /**
     * 0 means the all-rooms page and the "all" chip; any other value is an ActiveRoomTag id.
     */
    private var selectedTagId = 0
    /**
     * Set by requestRefresh and cleared only when a posted refresh actually runs, so a refresh
     * blocked by hidden or detached state is retried on the next onResume.
     */
    private var needsRefresh = false
    /**
     * True when the last drag reached the full header height; it decides whether onRefresh also
     * reloads the banner.
     */
    private var refreshing = false
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var topInset = 0
    /**
     * The tag list that the position and index helpers read; it must match what was last handed to
     * tagPageAdapter, or pager positions and tag ids drift apart.
     */
    private var activeRoomTags: List<ActiveRoomTag> = emptyList()
    /**
     * -1 marks that the pager's layout bottom padding has not been captured yet; afterwards it
     * holds that original value.
     */
    private var defaultBottomPadding = -1
    /**
     * Null lists mean nothing has loaded yet; bindBannerAndRanks reads this whole object on every
     * call, so each response only updates its own field and then rebinds everything.
     */
    private val rankState = BannerRankData()

    data class BannerRankData(
        var banner: List<BannerData>? = null,
        var rankWealth: List<RankUser>? = null,
        var rankCharm: List<RankUser>? = null,
        var rankAnchor: List<RankUser>? = null,
        var rankRoom: List<RankUser>? = null,
        var showAnchorRank: Boolean = false,
        var hasRequestedStreamerIdentity: Boolean = false,
    )

    /**
     * Rank and banner view models are scoped to this fragment, while the task view model below is
     * scoped to the activity and so shares its entry status with other screens of that activity.
     */
    private val rankViewModel by viewModels<RankViewModel> {
        ViewModelFactory.getInstance(activity?.application)
    }
    private val bannerViewModel by viewModels<BannerViewModel> {
        ViewModelFactory.getInstance(activity?.application)
    }
    private val taskViewModel by activityViewModels<TaskViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val tagAdapter by lazy {
        // An item with a null id is treated as the all-rooms id 0; the position passed is the
        // adapter position the holder was bound at.
        ActiveRoomTagAdapter { item, pos ->
            selectTag(item.id ?: 0, pos)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        binding = VFragmentRoomGridBinding.inflate(inflater, container, false)
        return binding
    }

    // 初始化参数
    override fun initParams() {
        // The home view model is scoped to this fragment through the same factory as the other
        // view models.
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        homeViewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]
    }

    // 初始化数据
    override fun initData() {
        // 观察首充礼物状态
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted suspends collection while the fragment is below STARTED, so
            // visibility and margin changes apply only while the view is on screen.
            FirstTopUpPromoManager.getUiState().collect { uiState ->
                if (uiState.showEntry) {
                    binding.firstTopUpGift.visibility = View.VISIBLE
                } else {
                    binding.firstTopUpGift.visibility = View.GONE
                }
                updateBottomOffset(uiState.showEntry)
            }
        }
        
        rankViewModel.rankListLiveData.observe(this) { status ->
            
            // 在成功回调被调用前，手动处理特定错误码
            if (status.status == NetStatus.Status.ERROR && status.errorCode == 1000013) {
                // For this error code, data is read as a Triple whose first element is the rank
                // type that was requested.
                val triple = status.data as Triple<Int, *, *>?
                if (triple != null && triple.first == 4) {
                    // When the type 4 request fails with this code, the anchor card is hidden and
                    // its data dropped, and handleNetStatus is skipped for this status.
                    rankState.showAnchorRank = false
                    rankState.rankAnchor = null // 同时清空主播榜数据
                    binding.bannerRankHeader.let { headerBinding ->
                        bindBannerAndRanks(headerBinding)
                    }
                    // 提前返回，不再执行后续的 onSuccess 逻辑
                    return@observe
                }
            }
            
            // 成功回调
            handleNetStatus(status) { triple ->
                val type = triple.first
                // The type decides which rankState list receives the response: 1 wealth, 2 charm,
                // 4 anchor, 5 room; any other type stores nothing but still rebinds.
                val response = triple.third as ResponseRank?
                when (type) {
                    1 -> rankState.rankWealth = response?.list
                    2 -> rankState.rankCharm = response?.list
                    4 -> rankState.rankAnchor = response?.list
                    5 -> rankState.rankRoom = response?.list
                }
                binding.bannerRankHeader.let { headerBinding ->
                    bindBannerAndRanks(headerBinding)
                }
            }
        }
        rankViewModel.streamerIdentityLiveData.observe(this) { status ->
            when (status?.status) {
                NetStatus.Status.SUCCESS -> {
                    // Official sessions always see the anchor rank; other users see it only if the
                    // returned identity allows it, and the type 4 list is fetched only in that
                    // case.
                    val showAnchorRank = UserSessionManager.getInstance().isOfficial() ||
                        (status.data as ResponseStreamerIdentity?)?.identity?.canShowAnchorRank() == true
                    rankState.showAnchorRank = showAnchorRank
                    if (showAnchorRank) rankViewModel.getRankList(4, 1)
                    bindBannerAndRanks(binding.bannerRankHeader)
                }
                NetStatus.Status.ERROR -> {
                    // Clearing the flag makes the next non-forced requestRankData ask for the
                    // identity again instead of reusing this failed result.
                    rankState.hasRequestedStreamerIdentity = false
                    rankState.showAnchorRank = UserSessionManager.getInstance().isOfficial()
                    bindBannerAndRanks(binding.bannerRankHeader)
                }
                else -> Unit
            }
        }
        // Local helper so the banner observer only stores the list and rebinds the whole header.
        fun applyBannerList(data: List<BannerData>) {
            rankState.banner = data
            binding.bannerRankHeader.let { headerBinding ->
                bindBannerAndRanks(headerBinding)
            }
        }

        bannerViewModel.bannerLiveData.observe(this) { status ->
            handleNetStatus(status) { data ->
                applyBannerList(data)
            }
        }
        val applyActiveTags: (List<ActiveRoomTag>) -> Unit = { data ->
            applyTags(data)
        }

        homeViewModel.activeRoomTagsLiveData.observe(this) { status ->
            handleNetStatus(status) { data ->
                applyActiveTags(data)
            }
        }
        taskViewModel.taskEntryStatusLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) {
                // The red dot follows task_red_dot only on success; loading and error statuses
                // leave the last shown state untouched.
                val data = status.data as TaskEntryStatusResponse?
                binding.dailyTaskRedDot.visibility = if (data?.task_red_dot == true) View.VISIBLE else View.GONE
            }
        }
    }

    // 初始化监听器
    override fun initListeners() {
        binding.firstTopUpGift.setDebouncedClickListener {
            val activity = requireActivity()
            FirstTopUpPromoManager.showFirstTopUpDialog(activity)
        }
        binding.dailyTaskEntry.setDebouncedClickListener {
            // Inside MainActivity the task center is opened by the activity itself; in any other
            // host a TaskCenterActivity is started directly.
            val mainAct = activity as? MainActivity
            if (mainAct != null) {
                mainAct.openTaskCenter()
            } else {
                TaskCenterActivity.start(requireContext())
            }
        }
        binding.bannerRankHeader.rankWealth.setDebouncedClickListener {
            // Each card opens the rank screen at its own type (1, 2, 4 or 5) and passes whether
            // the anchor rank may be shown there.
            RankActivity.start(requireContext(), 1, rankState.showAnchorRank)
        }
        binding.bannerRankHeader.rankCharm.setDebouncedClickListener {
            RankActivity.start(requireContext(), 2, rankState.showAnchorRank)
        }
        binding.bannerRankHeader.rankAnchor.setDebouncedClickListener {
            RankActivity.start(requireContext(), 4, rankState.showAnchorRank)
        }
        binding.bannerRankHeader.rankRoom.setDebouncedClickListener {
            RankActivity.start(requireContext(), 5, rankState.showAnchorRank)
        }
        binding.activeRoomTagBar.allTag.setDebouncedClickListener {
            selectAllTag()
        }
        // Only pull-to-refresh is used; paging lives inside the tag page fragments.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnMultiListener(object : com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            override fun onHeaderMoving(
                header: com.scwang.smart.refresh.layout.api.RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // Only updated while the finger is down, so the value from the last drag frame
                // survives the release into onRefresh.
                if (isDragging) {
                    refreshing = percent >= 1f
                }
            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Banner reload depends on the drag having passed the full header height; rank
                // identity is always refreshed. The flag is reset right after so the next refresh
                // starts clean.
                loadData(refreshing, true)
                refreshing = false
                finishRefresh()
            }
        })
    }

    // 设置顶部内边距
    override fun onIndexChanged(top: Int) {
        // Negative insets are clamped to 0, e.g. -8 becomes 0.
        topInset = max(top, 0)
        applyListPadding()
        applyOffsetToPages()
    }

    // 页面可见性变化时刷新
    override fun onResume() {
        super.onResume()
        // A pending refresh takes priority; otherwise a resume while visible schedules a new one,
        // so coming back to the screen reloads data.
        if (needsRefresh) {
            refreshIfPending()
            return
        }
        refreshIfVisible()
    }

    override fun onDestroyView() {
        if (::binding.isInitialized) {
            // The pager adapter is detached before super so the FragmentStateAdapter lets go of
            // its page fragments with the old view.
            pageChangeCallback?.let(binding.viewPager::unregisterOnPageChangeCallback)
            binding.smartRefreshLayout.setOnRefreshListener(null)
            binding.smartRefreshLayout.setOnLoadMoreListener(null)
            binding.viewPager.adapter = null
        }
        pageChangeCallback = null
        super.onDestroyView()
    }

    // 刷新数据
    private fun refreshIfVisible() {
        // isVisible is false while the fragment or its view is hidden or detached, so background
        // fragments never trigger loads.
        if (!isAdded || isHidden || !isVisible) return
        requestRefresh()
    }

    /**
     * A hidden tab is ignored. A visible one tells the current page it is shown, with forceRefresh
     * passed as its priority flag, and a forced call also reloads this fragment's data.
     */
    fun onTabVisibilityChanged(visible: Boolean, forceRefresh: Boolean = false) {
        if (!visible) return
        updatePopularTag(forceRefresh)
        if (forceRefresh) requestRefresh()
    }

    private fun finishRefresh() {
        // When a page fragment exists it is asked to reload its first page and the indicator stays
        // open; onPopularTagLoaded or onPopularTagChanged closes it for the current page only.
        val fragment = findPopularTagFragment()
        if (fragment != null) {
            fragment.refreshFirstPage()
            return
        }
        binding.smartRefreshLayout.finishRefresh()
    }

    fun onPopularTagLoaded(fragment: ChatRoomPopularTagFragment) {
        // Callbacks from offscreen pages are ignored so only the page being shown can end the
        // refresh.
        if (fragment != findPopularTagFragment()) return
        binding.smartRefreshLayout.finishRefresh()
    }

    fun onPopularTagChanged(fragment: ChatRoomPopularTagFragment, prioritize: Boolean) {
        if (fragment != findPopularTagFragment()) return
        binding.smartRefreshLayout.finishRefresh()
    }

    // 懒加载数据
    override fun lazyLoad() {
        // Cached tags fill the tag bar and pager before the network answers; a null cache gives
        // just the all-rooms page. This needs tagPageAdapter, which initArgs creates.
        val cached = AppPreferences.getInstance().activeRoomTags
        applyTags(cached ?: emptyList())
        loadData(true, true)
    }

    // 初始化视图
    override fun initArgs() {
        // Captured once, before any padding change, so later calls to applyListPadding restore the
        // layout's own bottom padding.
        if (defaultBottomPadding < 0) defaultBottomPadding = binding.viewPager.paddingBottom
        applyListPadding()

        tagPageAdapter = TagPageAdapter(this)
        binding.viewPager.adapter = tagPageAdapter
        binding.viewPager.offscreenPageLimit = 1
        // Swiping is disabled; pages change only through tag selection or applyTags.
        binding.viewPager.isUserInputEnabled = false

        setupLayoutSizes()
        
        binding.activeRoomTagBar.tagRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.activeRoomTagBar.tagRecyclerView.adapter = tagAdapter

        // Binds the header with whatever rankState already holds, so the header shows something
        // before any response arrives.
        bindBannerAndRanks(binding.bannerRankHeader)
        updateAllTagSelection()

        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps selectedTagId, the chip styles and the tag list scroll in step with the
                // page, whether the page changed from a tag click or from applyTags.
                selectedTagId = positionToTagId(position)
                updateAllTagSelection()
                if (selectedTagId == 0) {
                    binding.activeRoomTagBar.tagRecyclerView.smoothScrollToPosition(0)
                } else {
                    scrollTagListTo(tagIdToListIndex(selectedTagId))
                }
                applyOffsetToPages()
                updatePopularTag(false)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    // 加载数据
    private fun loadData(refreshBanner: Boolean, refreshIdentity: Boolean) {
        // Task status, wealth, charm and room ranks and the tag list are requested on every load;
        // the anchor rank goes through requestRankData and the banner only when asked.
        taskViewModel.getTaskEntryStatus()
        rankViewModel.getRankList(1, 1)
        rankViewModel.getRankList(2, 1)
        rankViewModel.getRankList(5, 1)
        requestRankData(refreshIdentity)
        homeViewModel.refreshActiveRoomTags(false)
        if (refreshBanner) bannerViewModel.getHomeBanner()
    }

    // 请求排行数据
    private fun requestRankData(refresh: Boolean) {
        // Official sessions skip the identity request and always fetch the type 4 list.
        if (UserSessionManager.getInstance().isOfficial()) {
            rankState.showAnchorRank = true
            rankViewModel.getRankList(4, 1)
            return
        }

        if (refresh) {
            // 强制刷新时，调用身份接口
            rankState.hasRequestedStreamerIdentity = true
            rankViewModel.getStreamerIdentity()
            return
        }
        // 尚未请求过身份接口
        if (!rankState.hasRequestedStreamerIdentity) {
            rankState.hasRequestedStreamerIdentity = true
            // On the first request the anchor card stays hidden until the identity response
            // decides.
            rankState.showAnchorRank = false
            rankViewModel.getStreamerIdentity()
            return
        }
        // Otherwise the earlier identity decision is reused and only the list is refreshed.
        if (rankState.showAnchorRank) {
            rankViewModel.getRankList(4, 1)
        }
    }


    // 刷新
    fun requestRefresh() {
        needsRefresh = true
        refreshIfPending()
    }

    // 选择全部标签
    private fun selectAllTag() {
        // Index -1 tells selectTag to scroll the tag list back to its start instead of to a chip.
        selectTag(0, -1)
    }

    // 选择标签
    private fun selectTag(tagId: Int, index: Int) {
        val targetPosition = tagIdToPosition(tagId)
        // Reselecting the tag that is already shown only rescrolls the list and notifies the
        // current page; the pager is not touched.
        if (selectedTagId == tagId && binding.viewPager.currentItem == targetPosition) {
            if (index >= 0) {
                scrollTagListTo(index)
            } else {
                binding.activeRoomTagBar.tagRecyclerView.smoothScrollToPosition(0)
            }
            updatePopularTag(false)
            return
        }
        selectedTagId = tagId
        updateAllTagSelection()
        if (index >= 0) {
            scrollTagListTo(index)
        } else {
            binding.activeRoomTagBar.tagRecyclerView.smoothScrollToPosition(0)
        }
        // Switches without animation; onPageSelected then runs as well and repeats the selection
        // sync.
        binding.viewPager.setCurrentItem(targetPosition, false)
    }

    // 滚动标签列表
    private fun scrollTagListTo(index: Int) {
        // A negative index comes from tagIdToListIndex when the id is not in the list, and is
        // ignored.
        if (index < 0) return
        val listView = binding.activeRoomTagBar.tagRecyclerView
        // Posted so the chip is measured and laid out before its width is read for centering.
        listView.post { centerTagAt(listView, index) }
    }

    // 查找热门标签片段
    private fun findPopularTagFragment(): ChatRoomPopularTagFragment? {
        // Null until initArgs has created the adapter, so callers may run before the pager exists.
        if (!::tagPageAdapter.isInitialized) return null
        val adapter = tagPageAdapter

        val itemId = adapter.getItemId(binding.viewPager.currentItem)
        // FragmentStateAdapter tags each page fragment "f" plus its item id, and item ids here are
        // tag ids, so this finds the fragment of the current page.
        return childFragmentManager.findFragmentByTag("f$itemId") as? ChatRoomPopularTagFragment
    }

    // 更新热门标签状态
    private fun updatePopularTag(prioritize: Boolean) {
        val fragment = findPopularTagFragment() ?: return
        // A zero inset is not pushed, so a page keeps any inset it already has.
        if (topInset > 0) fragment.onIndexChanged(topInset)
        fragment.onParentVisible(isAdded && !isHidden && isVisible, prioritize)
    }

    // 将顶部内边距下发给所有标签页
    private fun applyOffsetToPages() {
        if (!::binding.isInitialized) return
        // Reaches every page fragment still attached, including the neighbour kept alive by
        // offscreenPageLimit 1, so pages revealed later already have the inset.
        childFragmentManager.fragments.forEach { fragment ->
            (fragment as? ChatRoomPopularTagFragment)?.onIndexChanged(topInset)
        }
        findPopularTagFragment()?.onIndexChanged(topInset)
    }

    // 恢复等待的刷新
    private fun refreshIfPending() {
        if (!needsRefresh || !::binding.isInitialized) return
        // The post lets pending layout and visibility changes settle; conditions are checked again
        // inside because the fragment may have been hidden or detached meanwhile.
        binding.smartRefreshLayout.post {
            if (!needsRefresh || !isAdded || view == null || isHidden || !isVisible) return@post
            // Cleared before loading, so several requests queued before this post run collapse
            // into one load.
            needsRefresh = false
            // Posted refreshes never reload the banner; only a full pull-down or lazyLoad does.
            loadData(false, true)
            finishRefresh()
        }
    }

    // 应用标签
    private fun applyTags(tags: List<ActiveRoomTag>) {
        activeRoomTags = tags
        // Keeps the current tag only if it is still in the new list; e.g. selected 9 with new tags
        // [7, 12] falls back to 0 and page 0.
        val targetTagId = when {
            selectedTagId == 0 -> 0
            tags.any { it.id == selectedTagId } -> selectedTagId
            else -> 0
        }
        selectedTagId = targetTagId
        tagAdapter.updateSelectedTag(targetTagId)
        tagAdapter.submitList(tags)
        // Also calls notifyDataSetChanged; containsItem then lets FragmentStateAdapter drop page
        // fragments whose tag is gone.
        tagPageAdapter.setTags(tags)
        val targetPosition = tagIdToPosition(targetTagId)
        val currentBinding = binding
        // Posted so the page switch runs after the pager has taken in the new page count; as in
        // refreshIfPending, the fragment may have left its activity by the time the post runs.
        currentBinding.viewPager.post {
            if (!isAdded) return@post
            if (binding.viewPager.currentItem != targetPosition) {
                binding.viewPager.setCurrentItem(targetPosition, false)
            }
            updateAllTagSelection()
            applyOffsetToPages()
            updatePopularTag(false)
        }
    }

    // 将位置转换为标签ID
    private fun positionToTagId(position: Int): Int {
        // Page 0 is all rooms, so page p maps to tag p - 1; e.g. tags [7, 9, 12] and position 2
        // give 9, and a position past the end gives 0.
        if (position == 0) return 0
        return activeRoomTags.getOrNull(position - 1)?.id ?: 0
    }

    // 将标签ID转换为页面位置（第 0 页为全部）
    private fun tagIdToPosition(tagId: Int): Int {
        if (tagId == 0) return 0
        // The inverse of positionToTagId: with tags [7, 9, 12], id 9 gives index 1 and position 2;
        // an unknown id gives page 0.
        val index = activeRoomTags.indexOfFirst { it.id == tagId }
        return if (index >= 0) index + 1 else 0
    }

    // 将标签ID转换为标签列表中的下标
    private fun tagIdToListIndex(tagId: Int): Int {
        return activeRoomTags.indexOfFirst { it.id == tagId }
    }

    // 标签适配器
    inner class ActiveRoomTagAdapter(private val onTagClick: (ActiveRoomTag, Int) -> Unit): com.chad.library.adapter4.BaseViewBindingQuickAdapter<ActiveRoomTag, ItemActiveRoomTagBinding>() {

        /**
         * Separate from the fragment's selectedTagId; it is updated only through updateSelectedTag
         * so that the old and new chips get repainted.
         */
        private var selectedTagId: Int = 0

        override fun onBindViewHolder(holder: com.chad.library.adapter4.BaseViewBindingQuickAdapter.BindingViewHolder<ItemActiveRoomTagBinding>, position: Int, item: ActiveRoomTag?) {
            item ?: return
            bindTagHolder(holder, item)
            // Set on every full bind because holders are reused, and the click must report the
            // item now bound.
            holder.binding.root.setDebouncedClickListener {
                onTagClick(item, position)
            }
        }

        override fun onBindViewHolder(
            holder: com.chad.library.adapter4.BaseViewBindingQuickAdapter.BindingViewHolder<ItemActiveRoomTagBinding>,
            position: Int,
            item: ActiveRoomTag?,
            payloads: List<Any>
        ) {
            item ?: return
            // Without payloads this is a full bind; a payload bind only resizes and restyles the
            // chip, skipping the icon load and name text.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, item, payloads)
                return
            }
            layoutTagItem(holder.binding)
            val isSelected = item.id == selectedTagId
            holder.binding.main.isSelected = isSelected
            updateTagStyle(holder.binding.main, isSelected)
        }

        override fun onCreateViewBinding(parent: ViewGroup): ItemActiveRoomTagBinding {
            return ItemActiveRoomTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        private fun bindTagHolder(holder: com.chad.library.adapter4.BaseViewBindingQuickAdapter.BindingViewHolder<ItemActiveRoomTagBinding>, item: ActiveRoomTag) {
            layoutTagItem(holder.binding)
            val isSelected = item.id == selectedTagId
            holder.binding.main.isSelected = isSelected
            updateTagStyle(holder.binding.main, isSelected)
            holder.binding.tagIcon.loadImageWithPlaceholder(item.icon, null)
            holder.binding.tagName.text = item.name ?: ""
        }

        /**
         * Sends payload 0 to just the two affected rows, e.g. selection moving from id 7 at index
         * 2 to id 9 at index 0 refreshes rows 2 and 0; ids not in the list are skipped.
         */
        fun updateSelectedTag(tagId: Int) {
            if (selectedTagId == tagId) return
            val oldIndex = items.indexOfFirst { it.id == selectedTagId }
            selectedTagId = tagId
            val newIndex = items.indexOfFirst { it.id == selectedTagId }
            if (oldIndex >= 0) notifyItemChanged(oldIndex, 0)
            if (newIndex >= 0) notifyItemChanged(newIndex, 0)
        }
    }

    // 标签页面适配器
    private class TagPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        private var tags: List<ActiveRoomTag> = emptyList()

        fun setTags(newTags: List<ActiveRoomTag>) {
            tags = newTags
            // A full reset of the pager's items whenever the tags are replaced.
            notifyDataSetChanged()
        }

        // 获取页面数量
        override fun getItemCount(): Int {
            // One page per tag plus the all-rooms page.
            return tags.size + 1
        }

        // 创建片段
        override fun createFragment(position: Int): Fragment {
            return ChatRoomPopularTagFragment.newInstance(tagIdAt(position))
        }

        // 获取项目ID
        override fun getItemId(position: Int): Long {
            // Item ids are the tag ids, so a page keeps its fragment when tags are reordered and
            // findPopularTagFragment can build the fragment tag from it.
            return tagIdAt(position).toLong()
        }

        // 检查是否包含项目
        override fun containsItem(itemId: Long): Boolean {
            // Must agree with getItemId: id 0 is always present for the all-rooms page, and any
            // other id stays only while a tag with that id exists.
            return itemId == 0L || tags.any { it.id?.toLong() == itemId }
        }

        // 获取标签ID
        private fun tagIdAt(position: Int): Int {
            if (position == 0) return 0
            return tags.getOrNull(position - 1)?.id ?: 0
        }
    }

    /**
     * Only the bottom padding is reset, to the captured default; clipToPadding false lets page
     * content draw into the padding while scrolling.
     */
    private fun applyListPadding() {
        if (!::binding.isInitialized) return
        val currentBinding = binding
        if (defaultBottomPadding < 0) defaultBottomPadding = currentBinding.viewPager.paddingBottom
        binding.viewPager.clipToPadding = false
        binding.viewPager.setPadding(
            binding.viewPager.paddingLeft, binding.viewPager.paddingTop,
            binding.viewPager.paddingRight, defaultBottomPadding
        )
    }

    private fun setupLayoutSizes() {
        val tagHeightPx = intDpToPx(tagRowHeightDp)
        val tagPaddingStartPx = intDpToPx(tagPaddingStartDp)
        val tagPaddingEndPx = intDpToPx(tagPaddingEndDp)
        val rootPaddingEndPx = intDpToPx(rootPaddingEndDp)
        val tagTopMarginPx = intDpToPx(tagVerticalMarginDp)
        val allTagPaddingEndPx = intDpToPx(allTagPaddingEndDp)
        val tagListStartMarginPx = intDpToPx(tagListMarginStartDp)
        binding.activeRoomTagBar.root.updateLayoutParams<ViewGroup.LayoutParams> {
            // Bar height is the row height plus the top and bottom padding, e.g. 32 + 12 + 6 = 50
            // dp, so the rows are not squeezed by the padding.
            height = tagHeightPx + tagPaddingStartPx + tagTopMarginPx
        }
        binding.activeRoomTagBar.root.setPaddingRelative(tagPaddingEndPx, tagPaddingStartPx, rootPaddingEndPx, tagTopMarginPx)
        binding.activeRoomTagBar.allTag.updateLayoutParams<ConstraintLayout.LayoutParams> { height = tagHeightPx }
        binding.activeRoomTagBar.tagRecyclerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = tagHeightPx
            marginStart = tagListStartMarginPx
        }
        binding.activeRoomTagBar.tagRecyclerView.setPaddingRelative(
            binding.activeRoomTagBar.tagRecyclerView.paddingStart, binding.activeRoomTagBar.tagRecyclerView.paddingTop,
            allTagPaddingEndPx, binding.activeRoomTagBar.tagRecyclerView.paddingBottom
        )
    }

    internal fun updateBottomOffset(shouldOffset: Boolean) {
        if (!::binding.isInitialized) return
        val currentBinding = binding
        // Posted so the gift and task entry have been measured when their heights are read.
        currentBinding.dailyTaskEntry.post { applyBottomMargin(shouldOffset) }
    }

    private fun layoutTagItem(itemBinding: ItemActiveRoomTagBinding) {
        // Applied on full and payload binds alike, so every chip gets the same row height and end
        // spacing.
        itemBinding.root.updateLayoutParams<RecyclerView.LayoutParams> {
            height = intDpToPx(tagRowHeightDp)
            marginEnd = intDpToPx(tagItemMarginEndDp)
        }
    }

    /**
     * Selected chips get a gradient between the two yellow colors, others a solid cool background;
     * isSelected is set by the callers.
     */
    private fun updateTagStyle(img: ShapeConstraintLayout, selected: Boolean) {
        if (selected) {
            img.shapeDrawableBuilder
                .setSolidGradientColors(
                    getColorInt(AppResources.ColorRes.STROKE_YELLOW_STRONG),
                    getColorInt(AppResources.ColorRes.BG_YELLOW_WEAK)
                )
                .intoBackground()
        } else {
            img.shapeDrawableBuilder
                .setSolidColor(getColorInt(AppResources.ColorRes.BG_COOL_ULTRA_WEAK))
                .intoBackground()
        }
    }

    // 应用全部标签样式
    private fun applyAllTagStyle(img: ShapeTextView, selected: Boolean) {
        if (selected) {
            img.shapeDrawableBuilder
                .setSolidGradientColors(
                    getColorInt(AppResources.ColorRes.STROKE_YELLOW_STRONG),
                    getColorInt(AppResources.ColorRes.BG_YELLOW_WEAK)
                )
                .intoBackground()
        } else {
            img.shapeDrawableBuilder
                .setSolidColor(getColorInt(AppResources.ColorRes.BG_COOL_ULTRA_WEAK))
                .intoBackground()
        }
    }

    /**
     * Keeps the "all" chip and the list adapter's selection in step with selectedTagId.
     */
    private fun updateAllTagSelection() {
        binding.activeRoomTagBar.allTag.isSelected = selectedTagId == 0
        applyAllTagStyle(binding.activeRoomTagBar.allTag, selectedTagId == 0)
        tagAdapter.updateSelectedTag(selectedTagId)
    }

    private fun bindBannerAndRanks(bindingHeader: LayoutBannerRankHeaderBinding) {
        val bannerList = rankState.banner
        if (bannerList != null) {
            bindingHeader.bannerCover.visibility = View.GONE
            val banner = bindingHeader.banner
            // A new adapter is built on each call, so any rank or banner update also rebinds the
            // banner pages; the indicator is set only when there is more than one banner.
            val adapter = ActiveBannerAdapter(bannerList)
            if (bannerList.size > 1) bindingHeader.banner.setIndicator(CircleIndicator(bindingHeader.root.context))
            if (banner.setAdapter(adapter) == null) {
                bindingHeader.banner.visibility = View.VISIBLE
                bindingHeader.bannerCover.visibility = View.INVISIBLE
            }
        } else {
            // With no banner list yet, the banner view stays visible and the cover stays invisible
            // but keeps its space.
            bindingHeader.banner.visibility = View.VISIBLE
            bindingHeader.bannerCover.visibility = View.INVISIBLE
        }

        bindingHeader.rankWealth.setRankUser(rankState.rankWealth)
        bindingHeader.rankCharm.setRankUser(rankState.rankCharm)
        // The anchor card is the only one whose visibility changes, so layoutRankViews must run
        // after this to re-split the row.
        bindingHeader.rankAnchor.visibility = if (rankState.showAnchorRank) View.VISIBLE else View.GONE
        bindingHeader.rankAnchor.setRankUser(rankState.rankAnchor)
        bindingHeader.rankRoom.setRankUser(rankState.rankRoom)

        layoutRankViews(bindingHeader)
    }

    private fun layoutRankViews(bindingHeader: LayoutBannerRankHeaderBinding) {
        val views = listOf(
            bindingHeader.rankWealth, bindingHeader.rankCharm,
            bindingHeader.rankAnchor, bindingHeader.rankRoom
        ).filter { it.visibility == View.VISIBLE }

        // Visible cards share the row equally through weight 1 and width 0; four cards use 5 dp
        // gaps, fewer use 6 dp, and the last card has no end margin.
        val marginPx = intDpToPx(if (views.size >= 4) 5 else 6)
        views.forEachIndexed { index, view ->
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = 0
            params.height = intDpToPx(56)
            params.weight = 1f
            params.marginEnd = if (index == views.lastIndex) 0 else marginPx
            view.layoutParams = params
        }
    }
    
    private fun centerTagAt(listView: RecyclerView, position: Int) {
        val layoutManager = listView.layoutManager as? LinearLayoutManager ?: return
        val targetView = layoutManager.findViewByPosition(position)
        // A chip that is not laid out yet is assumed 83 dp wide. Example: a 360 px list and a 100
        // px chip give offset 130, which puts the chip in the middle.
        val viewWidth = targetView?.width ?: intDpToPx(83)
        val offset = max((listView.width - viewWidth) / 2, 0)
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    class ActiveBannerAdapter(data: List<BannerData>): BannerAdapter<BannerData, ActiveBannerAdapter.BannerVH>(data) {
        override fun onBindView(holder: BannerVH, data: BannerData, position: Int, size: Int) {
            // The listener is cleared first because holders are reused; a banner with no image or
            // no redirect must not keep an older click action.
            holder.binding.cover.setOnClickListener(null)
            // A null or blank image clears the cover and returns before exposure tracking, so such
            // banners are never reported as shown.
            val imageUrl = data.image_url?.takeIf { it.isNotBlank() } ?: run {
                holder.binding.cover.setImageDrawable(null)
                return
            }
            holder.binding.cover.loadImageWithPlaceholder(imageUrl)
            // Exposure is tracked on every bind with a 1-based position, so a banner bound again
            // is reported again.
            ThinkDataTracker.trackExposure(
                spmId = data.id?.toString(),
                spmName = data.remark_name,
                spmCode = "banner",
                layer = "home_banner",
                position = position + 1,
            )
            val redirect = data.redirect_url ?: return
            holder.binding.cover.setDebouncedClickListener {
                // A blank redirect keeps a click listener that does nothing and tracks nothing.
                if (redirect.isNotBlank()) {
                    val spmInfo = ThinkDataTracker.parseSpm(redirect)
                    ThinkDataTracker.trackClick(
                        spmId = data.id?.toString(),
                        spmName = data.remark_name,
                        spmCode = "banner",
                        layer = "home_banner",
                        position = position + 1,
                        carrier = spmInfo?.carrier,
                        source = spmInfo?.source,
                    )
                    SchemeHandler.handle(holder.binding.root.context, redirect)
                }
            }
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
            return BannerVH(ItemActiveBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        inner class BannerVH(val binding: ItemActiveBannerBinding): RecyclerView.ViewHolder(binding.root)
    }

    // 首充礼物显示时，把每日任务入口抬高到礼物上方
    private fun applyBottomMargin(shouldOffset: Boolean) {
        if (!::binding.isInitialized) return
        if (view == null) return

        // Both views must use ConstraintLayout params; if either does not, the margin is left
        // unchanged.
        val btn2Params = binding.dailyTaskEntry.layoutParams as? ConstraintLayout.LayoutParams ?: return

        val giftBottomMargin = (binding.firstTopUpGift.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin
            ?: return

        // Uses the gift's measured height, else the task entry's, else 40 dp when neither has been
        // laid out.
        val baseHeight = when {
            binding.firstTopUpGift.height > 0 -> binding.firstTopUpGift.height
            binding.dailyTaskEntry.height > 0 -> binding.dailyTaskEntry.height
            else -> intDpToPx(40)
        }

        val gap = intDpToPx(10)
        val baseBottom = giftBottomMargin
        // Example: gift bottom margin 16 px, gift height 48 px and a 30 px gap give 94 px, placing
        // the task entry just above the gift; with no offset it shares the gift's 16 px.
        val newBottom = if (shouldOffset) baseBottom + baseHeight + gap else baseBottom

        // Params are written back only on a change, so repeated flow emissions with the same state
        // cause no extra layout pass.
        if (btn2Params.bottomMargin != newBottom) {
            btn2Params.bottomMargin = newBottom
            binding.dailyTaskEntry.layoutParams = btn2Params
        }
    }
}
