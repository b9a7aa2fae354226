/*
 * Shows a user's gift wall as a row of tabs above a pager with one page per tab, fed by a
 * GiftViewModel shared with the activity. The tab list loads first; once it is applied, each page
 * selection (swipe, tab click or first positioning) shows that tab's cached page and then
 * refetches its items and counts. Tapping a gift stores the item and the intended action in
 * pendingItem and pendingAction and asks for crown status. The crown-status observer then opens a
 * naming or send-confirm dialog, and the dialogs' callbacks reload items or tabs. Loads need a
 * positive userId, which onCreate reads from the arguments.
 */
package com.normevex.vocoo.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VFragmentUserHomeGiftWallBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.GiftWallItem
import com.normevex.vocoo.models.remote.response.GiftWallTab
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCollection
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.user.adapter.UserHomeGiftWallPageAdapter
import com.normevex.vocoo.ui.user.adapter.UserHomeGiftWallTabAdapter
import com.normevex.vocoo.ui.user.adapter.UserHomeGiftWallTabUi
import com.normevex.vocoo.ui.user.dialog.GiftWallDialogItem
import com.normevex.vocoo.ui.user.dialog.GiftWallNamingDialog
import com.normevex.vocoo.ui.user.dialog.GiftWallSendGiftConfirmDialog
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.gift.GiftViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils

/**
 * 用户主页礼物墙页
 */
class UserHomeGiftWallFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this instance and its LiveData are shared with other fragments of
     * the same activity.
     */
    private val viewModel: GiftViewModel by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    private lateinit var binding: VFragmentUserHomeGiftWallBinding
    /**
     * Stays 0 when no argument was given, and every load method returns early for values of 0 or
     * below.
     */
    private var userId = 0L
    /**
     * Can be set before the view exists; initArgs applies it through updatePadding.
     */
    private var bottomInset = 0

    /**
     * The adapters live on the fragment, not the view: onDestroyView only detaches them, and
     * initArgs attaches the same instances again.
     */
    private val tabAdapter: UserHomeGiftWallTabAdapter by lazy(::createTabAdapter)
    private val pageAdapter: UserHomeGiftWallPageAdapter by lazy(::createPageAdapter)

    /**
     * Default 0; applyTabs prefers the tab whose id is 0 when the current id is no longer in the
     * list.
     */
    private var selectedTabId = 0
    private var items: List<GiftWallItem> = emptyList()
    private var receivedCount = 0
    private var totalCount = 0
    /**
     * True once receivedCount and totalCount hold values from a response; showTabContent falls
     * back to them when a page has no cached counts.
     */
    private var hasCounts = false
    /**
     * Tab ids with an item request in flight. Only non-forced loads check it, and it is cleared on
     * success, on error and on reset.
     */
    private val loadingTabIds = mutableSetOf<Int>()
    /**
     * Only one crown-status request is tracked: a second tap before the result arrives overwrites
     * both the item and the action.
     */
    private var pendingItem: GiftWallItem? = null
    private var pendingAction = GiftAction.SEND_CONFIRM
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    companion object {
        private const val ARG_UID = "arg_uid"

        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_SUCCESS = 2
        private const val STATE_ERROR = 3

        private const val ERROR_CODE_GIFT_LOCKED = 1400007
        private const val ERROR_CODE_GIFT_EXPIRED = 1400008

        /**
         * The id goes into the arguments Bundle so that it is restored when the fragment is
         * recreated.
         */
        fun newInstance(userId: Long): UserHomeGiftWallFragment {
            return UserHomeGiftWallFragment().apply {
                arguments = Bundle().apply { putLong(ARG_UID, userId) }
            }
        }
    }

    private enum class GiftAction {
        NAMING,
        SEND_CONFIRM
    }

    /**
     * Only the tab list is requested here; items follow when a tab becomes selected.
     */
    override fun lazyLoad() {
        loadTabs()
    }

    override fun initArgs() {
        binding.tabRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.tabRecyclerView.adapter = tabAdapter
        // Without an item animator, setSelectedTabId's rebinds show up at once, with no change
        // animation.
        binding.tabRecyclerView.itemAnimator = null
        binding.giftViewPager.adapter = pageAdapter
        // Keeps one page on each side of the current page alive.
        binding.giftViewPager.offscreenPageLimit = 1
        binding.giftViewPager.isUserInputEnabled = true
        binding.emptyView.bind(
            MessageConfig.Custom(
                customMessage = getFormattedString(AppResources.StringIds.giftWallEmptyTip),
                customGravity = 48,
                customOffsetY = 30.dpToPxApp()
            )
        )
        // Starting layout until tabs arrive: pager host shown, tabs, counter and empty view
        // hidden.
        showEmptyOnly()
        pageAdapter.giftClickListener = ::onGiftClicked
        // Tab position N is pager page N. Clicking the current tab only recenters it; any other
        // click moves the pager, and onPageSelected then calls selectTab, so selection runs once
        // per change.
        tabAdapter.setOnDebouncedItemClick { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnDebouncedItemClick
            if (selectedTabId == item.tabId) {
                scrollTabToCenter(position)
                return@setOnDebouncedItemClick
            }
            binding.giftViewPager.setCurrentItem(position, true)
        }
        // Kept in a field so onDestroyView can unregister this exact callback.
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        }
        binding.giftViewPager.registerOnPageChangeCallback(pageChangeCallback!!)
        // Applies any bottom inset that was set before the view was created.
        updatePadding()
    }

    override fun initData() {
        // LOADING only hides the spinner and shows the empty-only layout when nothing is loaded
        // yet; SUCCESS applies the tab list; ERROR clears all state and shows the empty view.
        viewModel.responseGiftWallTabsLiveData.observe(viewLifecycleOwner) { status ->
            when (status?.status) {
                NetStatus.Status.LOADING -> updateEmptyState()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    applyTabs(status.data)
                }
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    showEmpty(reset = true)
                }
                null -> Unit
            }
        }

        viewModel.responseGiftWallItemsLiveData.observe(viewLifecycleOwner) { status ->
            when (status?.status) {
                NetStatus.Status.LOADING -> updateEmptyState()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    // A success without data returns before the tab's loading mark is removed.
                    val result = status.data ?: return@observe
                    loadingTabIds.remove(result.tabId)
                    applyCollection(result.tabId, result.data)
                }
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    val result = status.data
                    // With no data on the error, the currently selected tab is treated as the
                    // failed one.
                    refreshTab(result?.tabId ?: selectedTabId)
                }
                null -> Unit
            }
        }

        viewModel.responseGiftWallCrownStatusLiveData.observe(viewLifecycleOwner) { status ->
            when (status?.status) {
                NetStatus.Status.LOADING -> {
                    if (status.isShowLoading) {
                        showLoading()
                    }
                }
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    // The pending item is taken and cleared before any check, so a later result
                    // cannot reuse it.
                    val item = pendingItem
                    pendingItem = null
                    val crownStatus = status.data
                    if (item == null || crownStatus == null) {
                        showToast(null)
                        return@observe
                    }
                    val dialogItem = GiftWallDialogItem.fromItemAndStatus(item, crownStatus)
                    // A gift that is the current crown always goes to send confirmation, whatever
                    // action was requested.
                    if (dialogItem.isCurrentCrown) {
                        showSendConfirmDialog(dialogItem)
                        return@observe
                    }
                    // An unavailable gift blocks sending but not naming: for SEND_CONFIRM the
                    // reason is shown as a toast and the tab list is reloaded.
                    if (!dialogItem.isAvailable && pendingAction != GiftAction.NAMING) {
                        ToastUtils.showToastMessage(errorMessage(dialogItem.unavailableReason))
                        loadTabs()
                        return@observe
                    }
                    when (pendingAction) {
                        GiftAction.NAMING -> showNamingDialog(dialogItem)
                        GiftAction.SEND_CONFIRM -> showSendConfirmDialog(dialogItem)
                    }
                }
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    pendingItem = null
                    handleError(status.errorCode, status.message)
                }
                null -> Unit
            }
        }
    }

    /**
     * Safe to call before the view is created; the value is then only stored and is applied later
     * by initArgs.
     */
    fun setBottomInset(bottom: Int) {
        bottomInset = bottom
        if (::binding.isInitialized) {
            updatePadding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getLong(ARG_UID) ?: 0L
    }

    override fun onDestroyView() {
        // The callback is unregistered and both adapters are detached before super, so the
        // destroyed views stop referring to them.
        pageChangeCallback?.let(binding.giftViewPager::unregisterOnPageChangeCallback)
        pageChangeCallback = null
        binding.tabRecyclerView.adapter = null
        binding.giftViewPager.adapter = null
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = VFragmentUserHomeGiftWallBinding.inflate(inflater, container, false)
        return binding
    }

    private fun createTabAdapter(): UserHomeGiftWallTabAdapter {
        return UserHomeGiftWallTabAdapter()
    }

    private fun createPageAdapter(): UserHomeGiftWallPageAdapter {
        return UserHomeGiftWallPageAdapter()
    }

    private fun onGiftClicked(item: GiftWallItem) {
        // Items with a null, zero or negative gift_id are ignored.
        if ((item.gift_id ?: 0) <= 0) return
        // Example: is_available null and is_received false gives SEND_CONFIRM; is_received true,
        // or is_available false, gives NAMING.
        val action = if (item.is_available != false && item.is_received != true) {
            GiftAction.SEND_CONFIRM
        } else {
            GiftAction.NAMING
        }
        requestCrownStatus(item, action)
    }

    fun loadTabs() {
        if (userId <= 0) return
        viewModel.getGiftWallTabs(userId, showLoading = false)
    }

    private fun loadItems(tabId: Int, forceRefresh: Boolean = false) {
        if (userId <= 0) return
        // A non-forced load is skipped while the tab is in flight or its server page is already
        // loaded; forceRefresh bypasses both checks.
        if (!forceRefresh && (loadingTabIds.contains(tabId) || pageAdapter.isServerPageLoaded(tabId))) return
        loadingTabIds.add(tabId)
        viewModel.getGiftWallItems(userId, tabId, showLoading = false)
    }

    fun reloadItems() {
        if (userId <= 0) return
        // If the selected tab is still in the list, its items are refetched; otherwise the whole
        // tab list is requested again.
        if (tabAdapter.items.any { it.tabId == selectedTabId }) {
            loadItems(selectedTabId, forceRefresh = true)
        } else {
            loadTabs()
        }
    }

    private fun applyTabs(body: ResponseGiftWallCollection?) {
        val tabs = buildTabs(body)
        if (tabs.isEmpty()) {
            showEmpty(reset = true)
            return
        }
        // Keeps the current selection if its tab still exists, otherwise picks tab id 0, otherwise
        // the first sorted tab. Example: sorted ids [3, 0, 5] with selection 7 gives 0.
        if (tabs.none { it.tabId == selectedTabId }) {
            selectedTabId = tabs.firstOrNull { it.tabId == 0 }?.tabId ?: tabs.first().tabId
        }
        // Both adapters get the same list, so tab position N matches pager page N. The tab click
        // and onPageSelected rely on this. The tab adapter takes the list after its diff, so the
        // selection below (selectTab reads the tab adapter's items) waits for it.
        tabAdapter.submitList(tabs) { showTabs(tabs) }
    }

    private fun showTabs(tabs: List<UserHomeGiftWallTabUi>) {
        // The pager gets the same list as the tab row, so indexes line up.
        pageAdapter.setTabs(tabs)
        tabAdapter.setSelectedTabId(selectedTabId)
        binding.tabRecyclerView.isVisible = true
        binding.giftViewPagerHost.isVisible = true
        // An id that is not found (-1) becomes page 0.
        val selectedIndex = tabs.indexOfFirst { it.tabId == selectedTabId }.coerceAtLeast(0)
        // If the pager already shows the target page, onPageSelected will not fire, so selectTab
        // is called directly.
        if (binding.giftViewPager.currentItem != selectedIndex) {
            binding.giftViewPager.setCurrentItem(selectedIndex, false)
        } else {
            selectTab(selectedIndex)
        }
        syncTabPosition()
    }

    private fun applyCollection(tabId: Int, body: ResponseGiftWallCollection?) {
        // A null body counts as an empty page with 0/0 counts.
        val collectionItems = body?.items ?: emptyList()
        val received = body?.received_count ?: 0
        val total = body?.total_count ?: 0
        // Runs for results of every tab, so the fallback counts are those of the latest result
        // from any tab, not only the selected one.
        setCounts(received, total)
        pageAdapter.setPageData(tabId, collectionItems, received, total)
        // Results for other tabs only fill the page cache; the counter and layout change only for
        // the selected tab.
        if (tabId != selectedTabId) return
        items = collectionItems
        showCounts(received, total)
        showContent()
    }

    private fun selectTab(position: Int) {
        // Ignores positions outside the tab list, for example when the pager moves before the tab
        // list has been applied.
        val item = tabAdapter.items.getOrNull(position) ?: return
        selectedTabId = item.tabId
        tabAdapter.setSelectedTabId(selectedTabId)
        scrollTabToCenter(position)
        // Order: shows cached data right away through loadTabFromAll and showTabContent, then
        // always forces a fresh request for the tab.
        pageAdapter.loadTabFromAll(selectedTabId)
        showTabContent(selectedTabId)
        loadItems(selectedTabId, forceRefresh = true)
    }

    private fun syncTabPosition() {
        val position = tabAdapter.items.indexOfFirst { it.tabId == selectedTabId }
        // scrollTabToCenter ignores -1, so a selection missing from the list does not scroll.
        scrollTabToCenter(position)
    }

    private fun scrollTabToCenter(position: Int) {
        if (position < 0) return
        // Posted so the scroll runs after layout, when the list width is known.
        binding.tabRecyclerView.post { smoothScrollTab(position) }
    }

    private fun smoothScrollTab(position: Int) {
        // The posted runnable can run after the fragment is detached or before binding exists.
        if (!isAdded || !::binding.isInitialized) return
        val layoutManager = binding.tabRecyclerView.layoutManager as? LinearLayoutManager ?: return
        val viewportWidth = binding.tabRecyclerView.width
        if (viewportWidth <= 0) return
        // Scrolls so that the tab's center lines up with the center of the list
        val smoothScroller = object : LinearSmoothScroller(binding.tabRecyclerView.context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Example: a tab at 100..300 has center 200 and a box of 0..1080 has center 540,
                // so dt is 340 and the tab moves toward the box center.
                val viewCenter = viewStart + (viewEnd - viewStart) / 2
                val boxCenter = boxStart + (boxEnd - boxStart) / 2
                return boxCenter - viewCenter
            }
        }
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    private fun showTabContent(tabId: Int) {
        items = pageAdapter.getPageItems(tabId)
        // Page counts win; without them the last known counts are shown, and the counter row is
        // visible only if some counts are known.
        val counts = pageAdapter.getPageCountsOrDefault(tabId)
        if (counts != null) {
            setCounts(counts.first, counts.second)
            showCounts(counts.first, counts.second)
        } else if (hasCounts) {
            showCounts(receivedCount, totalCount)
        }
        binding.progressContainer.isVisible = hasCounts || counts != null
        binding.tabRecyclerView.isVisible = tabAdapter.itemCount > 0
        binding.giftViewPagerHost.isVisible = true
        binding.emptyView.isVisible = false
    }

    private fun showContent() {
        binding.progressContainer.isVisible = true
        binding.tabRecyclerView.isVisible = true
        binding.giftViewPagerHost.isVisible = true
        binding.emptyView.isVisible = false
    }

    private fun setCounts(received: Int, total: Int) {
        receivedCount = received
        totalCount = total
        hasCounts = true
    }

    private fun showCounts(received: Int, total: Int) {
        binding.progressValue.text = "${received}/${total}"
    }

    /**
     * With reset, selection, items, counts, loading marks and both adapters are cleared, so the
     * next tab list starts fresh.
     */
    private fun showEmpty(reset: Boolean) {
        if (reset) {
            selectedTabId = 0
            items = emptyList()
            hasCounts = false
            receivedCount = 0
            totalCount = 0
            loadingTabIds.clear()
            tabAdapter.submitList(emptyList())
            pageAdapter.clear()
        }
        binding.progressContainer.isVisible = false
        binding.tabRecyclerView.isVisible = false
        binding.giftViewPagerHost.isVisible = false
        binding.emptyView.isVisible = true
    }

    /**
     * Unlike showEmpty, this keeps the pager host visible and hides the empty view.
     */
    private fun showEmptyOnly() {
        binding.progressContainer.isVisible = false
        binding.tabRecyclerView.isVisible = false
        binding.giftViewPagerHost.isVisible = true
        binding.emptyView.isVisible = false
    }

    private fun updateEmptyState() {
        dismissLoading()
        // Only when there are no tabs and no cached page for the selected tab.
        if (tabAdapter.itemCount == 0 && !pageAdapter.hasPage(selectedTabId)) {
            showEmptyOnly()
        }
    }

    /**
     * Despite the name, the tab row stays visible: only the page cache for the tab is reset, so
     * the next non-forced load fetches it again.
     */
    private fun hideTab(tabId: Int) {
        loadingTabIds.remove(tabId)
        pageAdapter.resetPage(tabId)
        if (tabId == selectedTabId) {
            items = emptyList()
        }
        binding.progressContainer.isVisible = true
        binding.tabRecyclerView.isVisible = true
        binding.giftViewPagerHost.isVisible = true
        binding.emptyView.isVisible = false
    }

    private fun refreshTab(tabId: Int) {
        loadingTabIds.remove(tabId)
        // After a failed item load, a cached page is kept and shown again if it is the selected
        // tab; a tab without a cached page is reset.
        if (pageAdapter.hasPage(tabId)) {
            if (tabId == selectedTabId) {
                showTabContent(tabId)
            }
        } else {
            hideTab(tabId)
        }
    }

    private fun buildTabs(body: ResponseGiftWallCollection?): List<UserHomeGiftWallTabUi> {
        // Sorts by sort_order with nulls last, then by tab_id, and drops tabs with no id or a
        // blank name. Example: (sort 2, id 5), (null, 1), (2, 3) become ids 3, 5, 1.
        return body?.tabs.orEmpty()
            .sortedWith(
                compareBy<GiftWallTab>(
                    { it.sort_order ?: Int.MAX_VALUE },
                    { it.tab_id ?: Int.MAX_VALUE }
                )
            )
            .mapNotNull { tab ->
                val id = tab.tab_id ?: return@mapNotNull null
                val name = tab.name?.ifBlank { null } ?: return@mapNotNull null
                UserHomeGiftWallTabUi(tabId = id, name = name)
            }
    }

    private fun requestCrownStatus(item: GiftWallItem, action: GiftAction) {
        val giftId = item.gift_id ?: 0
        if (userId <= 0 || giftId <= 0) return
        pendingItem = item
        pendingAction = action
        // showLoading true makes the crown-status observer show the spinner on LOADING.
        viewModel.getGiftWallCrownStatus(userId, giftId, showLoading = true)
    }

    private fun handleError(errorCode: Int, message: String?) {
        // Both known codes show a fixed tip and reload the tab list; any other code shows the
        // server message.
        when (errorCode) {
            ERROR_CODE_GIFT_LOCKED -> {
                ToastUtils.showToastMessage(getFormattedString(AppResources.StringIds.giftWallLockedTip))
                loadTabs()
            }
            ERROR_CODE_GIFT_EXPIRED -> {
                ToastUtils.showToastMessage(getFormattedString(AppResources.StringIds.giftWallExpiredTip))
                loadTabs()
            }
            else -> showToast(message)
        }
    }

    private fun errorMessage(errorCode: Int?): String {
        return when (errorCode) {
            // Maps reason codes to tips: 1 and 2 unavailable, 3 expired, and anything else, null
            // included, locked.
            1,
            2 -> getFormattedString(AppResources.StringIds.giftWallUnavailableTip)
            3 -> getFormattedString(AppResources.StringIds.giftWallExpiredTip)
            else -> getFormattedString(AppResources.StringIds.giftWallLockedTip)
        }
    }

    private fun updatePadding() {
        pageAdapter.setBottomPadding(bottomInset)
        binding.emptyView.setPadding(
            binding.emptyView.paddingLeft,
            binding.emptyView.paddingTop,
            binding.emptyView.paddingRight,
            bottomInset + 24.dpToPxApp()
        )
    }

    private fun showNamingDialog(item: GiftWallDialogItem) {
        GiftWallNamingDialog.newInstance(item).apply {
            claimListener = { code -> onNamingError(code) }
            // Closing the naming dialog always leads on to send confirmation for the same item.
            dismissListener = { onNamingDone(item) }
        }.show(parentFragmentManager, "GiftWallNamingDialog")
    }

    private fun onNamingError(resultCode: Int?) {
        ToastUtils.showToastMessage(errorMessage(resultCode))
    }

    private fun onNamingDone(item: GiftWallDialogItem) {
        showSendConfirmDialog(item)
    }

    private fun showSendConfirmDialog(item: GiftWallDialogItem) {
        GiftWallSendGiftConfirmDialog.newInstance(userId, item).apply {
            // A successful send or a crown update refetches the selected tab's items; a dismissal
            // reloads the whole tab list.
            sendSuccessCallback = { onSendConfirmed() }
            crownUpdatedCallback = { onSendCancelled() }
            dismissCallback = { onSendFailed() }
        }.show(parentFragmentManager, "GiftWallSendGiftConfirmDialog")
    }

    private fun onSendConfirmed() {
        reloadItems()
    }

    private fun onSendCancelled() {
        reloadItems()
    }

    private fun onSendFailed() {
        loadTabs()
    }
}
