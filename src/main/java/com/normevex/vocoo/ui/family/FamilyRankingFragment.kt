/*
 * Shows one cursor-paged ranking of families. The first page's top three entries go to a header
 * adapter and the rest to a ranked list, while later pages are appended with continuing rank
 * numbers. Requests start from lazyLoad or the refresh layout callbacks, pass through
 * requestRanking to the view model, and return through the observed LiveData into showPage. List
 * scrolling and pull-down offsets move and fade the header image and are reported to the host.
 * Host callbacks are picked up in onAttach and cleared in onDetach.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentFamilyRankingBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.family.adapter.FamilyRankingAdapter
import com.normevex.vocoo.ui.family.adapter.FamilyRankingBottomAdapter
import com.normevex.vocoo.ui.family.adapter.FamilyRankingTopThreeAdapter
import com.normevex.vocoo.viewmodel.family.FamilyRankingViewModel
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import common.http.models.NetStatus

class FamilyRankingFragment : BaseFragment() {

    private val viewModel: FamilyRankingViewModel by viewModels()

    /**
     * Distance in pixels over which the header fades from opaque to hidden, computed once from 150
     * dp on first use.
     */
    private val scrollThreshold by lazy {
        dpToPxApp(SCROLL_THRESHOLD_DP).toFloat()
    }

    // region Adapter

    private val adapter by lazy {
        FamilyRankingAdapter { info ->
            openFamilyDetailPage(info)
        }
    }

    private val topThreeAdapter by lazy { FamilyRankingTopThreeAdapter { info -> openFamilyDetailPage(info) } }

    /**
     * Chains three adapters in this order: the top three, the ranked list, then the bottom
     * adapter; the RecyclerView gets the combined adapter.
     */
    private val concatAdapter by lazy {
        QuickAdapterHelper
            .Builder(topThreeAdapter)
            .build().apply {
                addAfterAdapter(this@FamilyRankingFragment.adapter)
                addAfterAdapter(FamilyRankingBottomAdapter())
            }
    }

    /**
     * Entries with a familyId of zero or below are ignored, and nothing happens when the host does
     * not implement FamilyClickListener.
     */
    private fun openFamilyDetailPage(info: ResponseFamilyInfo) {
        if (info.familyId > 0) {
            familyClickListener?.onFamilyClicked(info)
        }
    }


    // endregion

    // region Request

    private var rankingType: Int = 1

    /**
     * While empty, the next response is handled as a first page; showPage stores each response's
     * cursor, and onRefresh clears it.
     */
    private var pageCursor: String = ""

    /**
     * isInit is true only for the first lazy load; refresh and load-more pass false.
     */
    private fun requestRanking(isInit: Boolean) {
        viewModel.requestRanking(rankingType, pageCursor, isInit)
    }

    // endregion

    // region Scroll / Parallax

    private var scrollOffset = 0

    private var scrollListener: ScrollOffsetListener? = null

    private var createFamilyListener: CreateFamilyListener? = null

    private var familyClickListener: FamilyClickListener? = null

    private var hasFamily = false

    /**
     * Returns the header to its resting place at full opacity and reports offset 0 to the host.
     */
    private fun resetScroll() {
        scrollOffset = 0
        binding.top.translationY = 0f
        updateHeaderAlpha()
        scrollListener?.onScrollOffset(rankingType, scrollOffset)
    }

    private fun updateHeaderAlpha() {
        // With a 450 px threshold (150 dp at density 3), offset 225 gives fraction 0.5 and alpha
        // 0.5; 450 or more makes it INVISIBLE, which keeps its layout space.
        val fraction = (scrollOffset / scrollThreshold).coerceIn(0f, 1f)
        binding.top.alpha = 1f - fraction
        binding.top.visibility = if (fraction >= 1f) View.INVISIBLE else View.VISIBLE
    }

    // endregion

    private var loadedItemCount = 0

    /**
     * Uses the server's rank when positive, otherwise the position-based fallback.
     */
    private fun resolveRank(info: ResponseFamilyInfo, fallback: Int) =
        info.rank.takeIf { it > 0 } ?: fallback

    private fun showPage(page: PageResponse<ResponseFamilyInfo>) {
        finishRefresh()
        val cursorDto = page.cursor
        // A missing cursor or a has_more that is not true disables further load-more.
        binding.refreshLayout.setNoMoreData(cursorDto?.has_more != true)
        val list = page.list
        if (pageCursor.isEmpty()) {
            // With fewer than three entries the header gets what there is and the list stays
            // empty.
            topThreeAdapter.item = list.take(3)
            val rest = list.drop(3)
            // List ranks start at 4 because the first three sit in the header: rest index 1 gets
            // fallback 5.
            adapter.submitList(rest.mapIndexed { index, info -> FamilyRankingAdapter.Item(resolveRank(info, index + 4), info) })
            loadedItemCount = rest.size
            // Posted so the top check runs after the new rows are laid out.
            binding.recyclerView.post { resetIfAtTop() }
        } else {
            // Fallback ranks continue after the three header entries and every row so far: with 17
            // rows loaded, the first new entry gets 21.
            val offset = loadedItemCount + 4
            adapter.addAll(list.mapIndexed { index, info -> FamilyRankingAdapter.Item(resolveRank(info, index + offset), info) })
            loadedItemCount += list.size
        }
        // Stored only after the branch above, which has to read the previous cursor to tell a
        // first page from a later one.
        pageCursor = cursorDto?.cursor ?: ""
    }

    // region Bottom Bar

    fun setHasFamily(value: Boolean) {
        // May be called before the view exists; initArgs then applies the flag through
        // updateBottomVisibility.
        hasFamily = value
        if (::binding.isInitialized) {
            updateBottomVisibility()
        }
    }

    /**
     * The bottom bar and its create-family action are shown only while the user has no family.
     */
    private fun updateBottomVisibility() {
        val show = !hasFamily
        binding.bottom.visibility = if (show) View.VISIBLE else View.GONE
        binding.createFamilyText.isEnabled = !hasFamily
    }

    // endregion

    override fun setupOnCreate() {
        // Falls back to ranking type 1 and no family when arguments are missing.
        rankingType = arguments?.getInt(ARG_TYPE, 1) ?: 1
        hasFamily = arguments?.getBoolean(ARG_HAS_FAMILY, false) ?: false
    }

    override fun lazyLoad() {
        requestRanking(true)
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = concatAdapter.adapter

        binding.top.setImageResource(AppResources.DrawableRes.t5)
        binding.top.alpha = 1f

        updateBottomVisibility()
    }

    /**
     * The LiveData is keyed by rankingType, so each fragment sees only its own ranking; errors
     * stop the refresh and load-more animations before handleNetStatus runs.
     */
    override fun initData() {
        viewModel.getRankingLiveData(rankingType).observe(viewLifecycleOwner) { status ->
            if (status.status === NetStatus.Status.ERROR) {
                finishRefresh()
            }
            handleNetStatus(status) { page ->
                showPage(page)
            }
        }
    }

    override fun initListeners() {
        binding.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Clearing the cursor makes showPage replace both adapters, and resetting
                // no-more-data lets load-more work again.
                pageCursor = ""
                binding.refreshLayout.setNoMoreData(false)
                requestRanking(false)
            }

            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                requestRanking(false)
            }

            // The translation is capped at 0, so the image never goes below its rest position:
            // offset 100 with scrollOffset 0 gives 0, while offset 0 with scrollOffset 200 gives
            // -200.
            override fun onHeaderMoving(
                header: com.scwang.smart.refresh.layout.api.RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int,
            ) {
                // Moves the header image along with the pull-down offset.
                binding.top.translationY =
                    (offset - scrollOffset).coerceAtMost(0).toFloat()
                updateHeaderAlpha()
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onListScrolled(recyclerView, dy)
            }
        })

        // A host implementing CreateFamilyListener handles the click; without one the safe call
        // yields null and the create activity starts directly.
        binding.createFamilyText.setDebouncedClickListener {
            createFamilyListener?.onCreateFamilyClick()
                ?: FamilyCreateAndEditActivity.startCreate(requireContext())
        }
    }

    /**
     * scrollOffset adds up dy while the list can still scroll up and never drops below 0; at the
     * top it snaps to 0, dropping any drift. The header moves up by the same amount, so 120 px
     * scrolled moves it 120 px up.
     */
    private fun onListScrolled(list: RecyclerView, dy: Int) {
        scrollOffset = if (list.canScrollVertically(-1)) {
            (scrollOffset + dy).coerceAtLeast(0)
        } else {
            0
        }
        binding.top.translationY = -scrollOffset.toFloat()
        updateHeaderAlpha()
        scrollListener?.onScrollOffset(rankingType, scrollOffset)
    }

    /** Resets the header when the list is back at the top after a first page is shown. */
    private fun resetIfAtTop() {
        // canScrollVertically(-1) is false only when the list is at its top.
        if (!binding.recyclerView.canScrollVertically(-1)) {
            resetScroll()
        }
    }

    private fun finishRefresh() {
        // Skipped until createBinding has run, because the lateinit field cannot be read before
        // then.
        if (!::binding.isInitialized) return
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the attaching context; each callback is optional and stays null when that
        // context lacks the interface.
        scrollListener = context as? ScrollOffsetListener
        createFamilyListener = context as? CreateFamilyListener
        familyClickListener = context as? FamilyClickListener
    }

    override fun onDetach() {
        scrollListener = null
        createFamilyListener = null
        familyClickListener = null
        super.onDetach()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        // Kept in the field that every view helper here reads; it is inflated without attaching
        // and handed to the base class.
        binding = FragmentFamilyRankingBinding.inflate(inflater, container, false)
        return binding
    }

    private lateinit var binding: FragmentFamilyRankingBinding

    /**
     * Passes rankingType with the offset, so a host showing several ranking fragments can tell
     * which one scrolled.
     */
    interface ScrollOffsetListener {
        fun onScrollOffset(type: Int, offset: Int)
    }

    interface CreateFamilyListener {
        fun onCreateFamilyClick()
    }

    interface FamilyClickListener {
        fun onFamilyClicked(info: ResponseFamilyInfo)
    }

    companion object {

        private const val ARG_TYPE = "arg_type"

        private const val ARG_HAS_FAMILY = "arg_has_family"

        private const val SCROLL_THRESHOLD_DP = 150

        /**
         * Puts type and hasFamily into arguments, which setupOnCreate reads back, so they survive
         * fragment recreation.
         */
        fun newInstance(type: Int, hasFamily: Boolean = false): FamilyRankingFragment {
            val fragment = FamilyRankingFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            args.putBoolean(ARG_HAS_FAMILY, hasFamily)
            fragment.arguments = args
            return fragment
        }
    }
}
