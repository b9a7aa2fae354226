/*
 * Drives a pager with one gift-wall page per tab, each page holding its own grid of gifts. The
 * ordered tab list sets the item count and positions, while page data lives in a map keyed by tab
 * id. Data can therefore arrive for a tab before or after that tab is in the list, and setTabs
 * drops map entries whose ids are no longer present. A page either comes from the server through
 * setPageData or is derived from the loaded "all" page by loadTabFromAll. A flag on the page data
 * keeps these two kinds apart, so a derived copy never replaces a server page. Each bind hands the
 * page's items, the shared bottom padding and the click listener to a view holder that owns a
 * nested grid adapter.
 */
package com.normevex.vocoo.ui.user.adapter

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemUserHomeGiftWallPageBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.GiftWallItem
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig

class UserHomeGiftWallPageAdapter : RecyclerView.Adapter<UserHomeGiftWallPageAdapter.PageViewHolder>() {

    companion object {
        private const val ALL_TAB_ID = 0
        private const val SPAN_COUNT = 3
    }

    /**
     * One page's items and counts. loaded separates "fetched but empty" from "never fetched"; the
     * default instance is not loaded, so it shows no empty-state view.
     */
    data class GiftWallPageData(
        private val items: List<GiftWallItem> = emptyList(),
        private val receivedCount: Int = 0,
        private val totalCount: Int = 0,
        private val loaded: Boolean = false,
        private val fromAllCache: Boolean = false
    ) {
        fun getItemList(): List<GiftWallItem> = items
        fun getReceivedTally(): Int = receivedCount
        fun getTotalTally(): Int = totalCount
        fun isPageLoaded(): Boolean = loaded
        fun isFromAllCacheFlag(): Boolean = fromAllCache
    }

    var giftClickListener: ((GiftWallItem) -> Unit)? = null
    /**
     * Extra bottom space added to every page; a change rebinds all pages.
     */
    private var bottomPadding: Int = 0

    private val tabs = mutableListOf<UserHomeGiftWallTabUi>()
    private val pages = mutableMapOf<Int, GiftWallPageData>()

    override fun getItemCount(): Int = tabs.size

    fun getPageCounts(tabId: Int): Pair<Int, Int>? {
        val pageData = pages[tabId] ?: return null
        return pageData.getReceivedTally() to pageData.getTotalTally()
    }

    /**
     * Falls back to the all tab's counts when this tab has no page, and returns null only when
     * neither page exists.
     */
    fun getPageCountsOrDefault(tabId: Int): Pair<Int, Int>? {
        return getPageCounts(tabId) ?: getPageCounts(ALL_TAB_ID)
    }

    fun hasPage(tabId: Int): Boolean = pages.containsKey(tabId)

    /**
     * True only for a loaded page that did not come from the all-tab cache, so a derived page
     * still counts as not loaded from the server.
     */
    fun isServerPageLoaded(tabId: Int): Boolean {
        val page = pages[tabId] ?: return false
        return page.isPageLoaded() && !page.isFromAllCacheFlag()
    }

    fun hasServerPage(tabId: Int): Boolean {
        val page = pages[tabId] ?: return false
        return !page.isFromAllCacheFlag()
    }

    // Builds a tab's page by filtering the already loaded "all" page when no server page exists yet.
    fun loadTabFromAll(tabId: Int): Boolean {
        // The all tab itself and tabs that already hold a server page are left alone; the result
        // then only reports whether a page exists.
        if (tabId == ALL_TAB_ID || hasServerPage(tabId)) {
            return hasPage(tabId)
        }
        val allPage = pages[ALL_TAB_ID]?.takeIf { it.isPageLoaded() } ?: return false
        // Only items with a matching tab_id are kept, but the counts are copied unfiltered: an all
        // page at 12 received of 40 gives every derived tab 12/40.
        val filtered = allPage.getItemList().filter { it.tab_id == tabId }
        pages[tabId] = GiftWallPageData(
            items = filtered,
            receivedCount = allPage.getReceivedTally(),
            totalCount = allPage.getTotalTally(),
            loaded = true,
            fromAllCache = true
        )
        notifyTabChanged(tabId)
        return true
    }

    fun setTabs(newTabs: List<UserHomeGiftWallTabUi>) {
        val ids = newTabs.map { it.getId() }.toSet()
        tabs.clear()
        tabs.addAll(newTabs)
        // Keys are copied to a list first, because removing from the map while iterating its own
        // key view would throw ConcurrentModificationException.
        pages.keys.toList().forEach { id ->
            if (id !in ids) {
                pages.remove(id)
            }
        }
        notifyDataSetChanged()
    }

    fun setBottomPadding(value: Int) {
        if (bottomPadding == value) return
        bottomPadding = value
        notifyDataSetChanged()
    }

    fun setPageData(tabId: Int, items: List<GiftWallItem>, received: Int, total: Int) {
        pages[tabId] = GiftWallPageData(
            items = items,
            receivedCount = received,
            totalCount = total,
            loaded = true,
            fromAllCache = false
        )
        notifyTabChanged(tabId)
    }

    /**
     * Marks the tab as loaded with no items so its empty state shows, but keeps the previous
     * counts (0/0 when no page existed).
     */
    fun resetPage(tabId: Int) {
        val current = pages[tabId]
        pages[tabId] = GiftWallPageData(
            items = emptyList(),
            receivedCount = current?.getReceivedTally() ?: 0,
            totalCount = current?.getTotalTally() ?: 0,
            loaded = true,
            fromAllCache = false
        )
        notifyTabChanged(tabId)
    }

    fun clear() {
        tabs.clear()
        pages.clear()
        notifyDataSetChanged()
    }

    fun getPageItems(tabId: Int): List<GiftWallItem> {
        return pages[tabId]?.getItemList().orEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = ItemUserHomeGiftWallPageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        // A tab without page data binds a default unloaded page, which gives an empty grid and no
        // empty-state message.
        val pageData = pages[tab.getId()] ?: GiftWallPageData()
        holder.bind(tab, pageData, bottomPadding, giftClickListener)
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        // Drops the nested click listener so a recycled holder no longer calls the old listener.
        holder.unbind()
        super.onViewRecycled(holder)
    }

    /**
     * Maps a tab id to its position; an id not in the tab list triggers no notification, but its
     * data stays in the map for a later bind.
     */
    private fun notifyTabChanged(tabId: Int) {
        val index = tabs.indexOfFirst { it.getId() == tabId }
        if (index >= 0) notifyItemChanged(index)
    }

    class PageViewHolder(private val binding: ItemUserHomeGiftWallPageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each page holder creates its grid adapter and empty view once and reuses them across
         * binds.
         */
        private val giftAdapter = UserHomeGiftWallAdapter()
        private val emptyView = MessageEmptyView(binding.root.context).apply {
            bind(
                MessageConfig.Custom(
                    customMessage = AppResources.StringIds.no.getFormattedString(),
                    customGravity = Gravity.TOP,
                    customOffsetY = 30.dpToPxApp()
                )
            )
        }

        init {
            binding.giftRecyclerView.layoutManager = QuickGridLayoutManager(binding.root.context, SPAN_COUNT)
            binding.giftRecyclerView.adapter = giftAdapter
            binding.giftRecyclerView.itemAnimator = null
            binding.giftRecyclerView.addItemDecoration(
                GridSpacingItemDecoration2(
                    SPAN_COUNT,
                    8.dpToPxApp(),
                    12.dpToPxApp()
                )
            )
            // The empty view is installed as the grid's state view, and bind only toggles whether
            // it shows.
            giftAdapter.stateView = emptyView
            giftAdapter.animationEnable = true
        }

        fun bind(
            tab: UserHomeGiftWallTabUi,
            pageData: GiftWallPageData,
            bottomPadding: Int,
            clickListener: ((GiftWallItem) -> Unit)?
        ) {
            
            // The bottom inset is 24dp plus the adapter's extra padding, applied to both the grid
            // and the empty view. At 3x density with bottomPadding 100px this gives 72 + 100 =
            // 172px.
            val rvBottom = 24.dpToPxApp() + bottomPadding
            binding.giftRecyclerView.setPadding(
                binding.giftRecyclerView.paddingLeft,
                binding.giftRecyclerView.paddingTop,
                binding.giftRecyclerView.paddingRight,
                rvBottom
            )
            val emptyBottom = 24.dpToPxApp() + bottomPadding
            emptyView.setPadding(
                emptyView.paddingLeft,
                emptyView.paddingTop,
                emptyView.paddingRight,
                emptyBottom
            )

            giftAdapter.onGiftClick = clickListener
            giftAdapter.submitList(pageData.getItemList())
            // The empty message shows only for a loaded page with no items; a page that has not
            // loaded yet stays blank.
            giftAdapter.isStateViewEnable = pageData.isPageLoaded() && pageData.getItemList().isEmpty()

            binding.giftRecyclerView.contentDescription = tab.name
        }

        fun unbind() {
            giftAdapter.onGiftClick = null
        }
    }

    /**
     * Gives grid cells horizontal gaps between columns and vertical gaps between rows, with no gap
     * on the outer edges.
     */
    private class GridSpacingItemDecoration2(
        private val spanCount: Int,
        private val spacing: Int,
        private val verticalSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Resets the offsets first, so the views skipped below get none.
            outRect.set(0, 0, 0, 0)

            val layoutManager = parent.layoutManager
            if (layoutManager is QuickGridLayoutManager) {
                val position = parent.getChildViewHolder(view).absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) return

                val headerViewType = BaseQuickAdapter.EMPTY_VIEW
                val adapter = parent.adapter
                // The adapter's empty-state view is skipped so the empty message gets no spacing.
                if (adapter != null && adapter.getItemViewType(position) == headerViewType) {
                    return
                }

                val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
                val spanGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)

                // Splits the gap across spans. With 3 spans and spacing 24px, span 0 gets 0/16,
                // span 1 gets 8/8 and span 2 gets 16/0, so each pair of neighbours is 24px apart
                // and the outer edges get nothing.
                outRect.left = spacing * spanIndex / spanCount
                outRect.right = spacing * (spanCount - spanIndex - 1) / spanCount
                // The vertical gap goes only above rows after the first.
                outRect.top = if (spanGroupIndex > 0) verticalSpacing else 0
            }
        }
    }
}
