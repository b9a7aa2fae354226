/*
 * Shows one VIP tier as a 4-span grid that chains a background row, a title, decoration cards, a
 * second title and privilege cells through QuickAdapterHelper, with a popup list of the user's
 * active and frozen VIPs above it. All data comes from the activity-scoped VipViewModel. A
 * successful vipListState picks vip_configs[vipLevel] and feeds the adapters, the theme, the price
 * and the buy button, while vipUser drives the expiry text and the popup list. Scrolling adds up
 * an offset that moves the header background and is reported back through setProgress. The buy
 * button opens a confirm dialog whose confirm calls buyVip.
 */
package com.normevex.vocoo.ui.vip

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentVipBinding
import com.normevex.vocoo.databinding.ItemUserVipBinding
import com.normevex.vocoo.databinding.ItemVipBgBinding
import com.normevex.vocoo.databinding.ItemVipDecorationBinding
import com.normevex.vocoo.databinding.ItemVipPrivilegeBinding
import com.normevex.vocoo.databinding.ItemVipTitle2Binding
import com.normevex.vocoo.databinding.ItemVipTitleBinding
import com.normevex.vocoo.ktx.applyBottomPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.formatDate
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.parseColorSafe
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.toDays
import com.normevex.vocoo.models.remote.response.vip.VipConfig
import com.normevex.vocoo.models.remote.response.vip.VipDecorate
import com.normevex.vocoo.models.remote.response.vip.VipTheme
import com.normevex.vocoo.models.remote.response.vip.VipedData
import com.normevex.vocoo.models.remote.response.vip.getText
import com.normevex.vocoo.ui.common.LazyBaseFragment
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import common.http.models.NetStatus

class VipFragment : LazyBaseFragment() {

    companion object {
        private const val TAG = "VipFragment"
        /**
         * Argument key for the tier; the stored value is used as an index into vip_configs, not
         * compared with a config's level field.
         */
        const val VIP_LV_KEY = "vipLv"

        /**
         * View types that the span lookup and SectionSpacingDecoration switch on; both title
         * adapters report VIEW_TYPE_TITLE.
         */
        const val VIEW_TYPE_BG = 0
        const val VIEW_TYPE_TITLE = 1
        const val VIEW_TYPE_DECORATION = 2
        const val VIEW_TYPE_USER = 3
        const val VIEW_TYPE_PRIVILEGE = 4

        /**
         * Takes the tier index that vipLevel later reads back from the arguments.
         */
        fun newInstance(vipLv: Int): VipFragment {
            val fragment = VipFragment()
            val args = Bundle()
            args.putInt(VIP_LV_KEY, vipLv)
            fragment.arguments = args
            return fragment
        }
    }
    private lateinit var binding: FragmentVipBinding
    /**
     * Defaults to 1 only when there are no arguments at all; a Bundle without the key gives 0 from
     * getInt. An index past the end of vip_configs makes the success branch in initData return
     * early.
     */
    private val vipLevel: Int by lazy {
        arguments?.getInt(VIP_LV_KEY) ?: 1
    }
    /**
     * Running sum of every dy since the list was attached, never reset, so it stays equal to the
     * list's scroll distance as long as all scroll deltas reach the listener.
     */
    var scrollOffset = 0
    // ViewModel 初始化
    private val viewModel: VipViewModel by activityViewModels {
        val application = requireActivity().application
        ViewModelFactory.getInstance(application)
    }

    /**
     * The decoration and privilege adapters are also touched by the concatAdapter initializer, so
     * their lazy values are created when the fragment is constructed.
     */
    val userAdapter by lazy { VipUserAdapter() }
    val decorationAdapter by lazy { DecorationAdapter() }
    val privilegesAdapter by lazy { PrivilegesAdapter() }
    /**
     * Row order is background, title, decorations, second title, privileges. The single-item
     * adapters get an empty string because none of their binds read the item.
     */
    val concatAdapter: QuickAdapterHelper = run {
        val bgAdapter = BgAdapter().apply { item = "" }
        val helper = QuickAdapterHelper.Builder(bgAdapter).build()
        val titleAdapter = TitleAdapter().apply { item = "" }
        helper.addAfterAdapter(titleAdapter)
        helper.addAfterAdapter(decorationAdapter)
        val title2Adapter = Title2Adapter().apply { item = "" }
        helper.addAfterAdapter(title2Adapter)
        helper.addAfterAdapter(privilegesAdapter)
        helper
    }
    /**
     * Keeps the binding in the lateinit field; every later step reads it, so nothing may touch
     * binding before this runs.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding
    }
    /** The init chain runs once the view exists (BaseFragment.onViewCreated), not in onCreate. */
    override fun setupOnCreate() {}

    /**
     * Wires the views rather than reading arguments: the grid, spacing, scroll tracking and the
     * popup list with its show and hide triggers.
     */
    override
    fun initArgs() {
        binding.bottom.applyBottomPadding()
        binding.recyclerView.adapter = concatAdapter.adapter

        // 2. 配置 SpanSizeLookup
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // On a 4-span grid, span 2 puts two decorations in a row, span 1 puts four privileges
            // in a row, and every other row takes the full width.
            override fun getSpanSize(position: Int): Int {
                val item = concatAdapter.adapter.getItemViewType(position)

                return when (item) {
                    VIEW_TYPE_DECORATION -> 2
                    VIEW_TYPE_PRIVILEGE -> {
                        1
                    }
                    else -> 4
                }
            }
        }

        binding.recyclerView.addItemDecoration(SectionSpacingDecoration(4))
        // 3. 设置布局管理器到 recyclerView
        val manager = QuickGridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        manager.spanSizeLookup = spanSizeLookup
        binding.recyclerView.layoutManager = manager
        // Example: after scrolling down 300px in total, bgCl sits at translationY -300 and
        // setProgress receives 300; scrolling back up subtracts again.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                binding.bgCl.translationY = -scrollOffset.toFloat()
                viewModel.setProgress(scrollOffset)
            }
        })

        binding.userVipRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.userVipRecyclerView.adapter = userAdapter
        // Opens the popup list and its shadow; they close again on any touch-down in the grid, on
        // the root view, or when the fragment is hidden or shown.
        binding.more.setDebouncedClickListener {
            binding.userVipRecyclerView.visibility = View.VISIBLE
            binding.sharpCorners.visibility = View.VISIBLE
        }
        // Only watches for the start of a gesture, so any touch that lands on the grid collapses
        // the popup.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    binding.userVipRecyclerView.visibility = View.GONE
                    binding.sharpCorners.visibility = View.GONE // 收起阴影
                }
                return false // 返回 false 让事件继续传递给子组件（如点击事件）
            }
        })
    }
    /**
     * Both observers use the fragment as lifecycle owner, not the view lifecycle.
     */
    override fun initData() {
        // 观察会员列表状态变化
        viewModel.vipListState.observe(this) { state ->
            when (state.status) {
                // Null data or a missing config returns early, leaving the previous UI and buy
                // handler in place. Any other status changes nothing.
                NetStatus.Status.SUCCESS -> {
                    // 成功加载数据
                    val data = state.data ?: return@observe
                    val vipConfig = data.vip_configs?.getOrNull(vipLevel) ?: return@observe

                    // 使用 vipConfig 数据
                    decorationAdapter.theme = vipConfig.theme
                    // Theme is set before submitList so the rows bound by that submit already see
                    // it; changing theme alone does not rebind existing rows.
                    decorationAdapter.submitList(vipConfig.decorate)
                    privilegesAdapter.theme = vipConfig.theme
                    // privileges holds the full privilege list and the config's ids only mark
                    // which entries this tier grants, so the ids must be set before submitList
                    // binds the cells.
                    privilegesAdapter.privilegeIds = vipConfig.privileges
                    privilegesAdapter.submitList(data.privileges)
                    bindTheme(vipConfig)
                    updatePriceText(vipConfig)

                    // 购买
                    binding.buy.setDebouncedClickListener { onBuyVip(vipConfig) }
                }
                else -> {}
            }
        }
        // Without an active VIP, both the expiry text and the More button are hidden. With one,
        // the popup list gets the active VIP first and then the frozen ones, and VipUserAdapter
        // relies on that order. Example: active plus two frozen gives three rows and a visible
        // More; active plus an empty frozen list hides More.
        viewModel.vipUser.observe(this) {
            binding.expire.visibility = if (it?.active_vip == null) View.GONE else View.VISIBLE
            binding.more.visibility = if (it?.active_vip == null) View.GONE else View.VISIBLE
            if (it?.active_vip != null) {
                binding.expire.text = String.format(
                    AppResources.StringIds.vipExpireFormat.getFormattedString(),
                    it.active_vip.name,
                    it.active_vip.expired_time.formatDate()

                )
                userAdapter.submitList(mutableListOf(it.active_vip))
                if (it.frozen_vips != null) {
                    binding.more.visibility = if (it.frozen_vips.isEmpty()) View.GONE else View.VISIBLE
                    userAdapter.addAll(it.frozen_vips)
                } else {
                    binding.more.visibility = View.GONE
                }
            } else {
                binding.expire.visibility = View.GONE
                binding.more.visibility = View.GONE
            }
        }
    }

    override fun initListeners() {
        // Missing image, name or description are passed to the dialog as empty strings; the
        // debounce keeps a fast double tap from opening two dialogs.
        privilegesAdapter.setOnDebouncedItemClick { adapter, _, pos ->
            val item = adapter.getItem(pos) ?: return@setOnDebouncedItemClick
            VipPrivilegeDialog.newInstance(item.img_url ?: "", item.name ?: "", item.desc ?: "")
                .show(childFragmentManager, "VipPrivilegeDialog")
        }
    }
    /**
     * Compares the active VIP's level (0 when there is none) with this config's level (0 when
     * null) and picks the dialog. Example: a level-3 user on a level-5 tier gets the tips dialog;
     * on a level-2 tier they get the buyVipLevelTooLow dialog. Confirm in either dialog calls
     * buyVip with the same arguments.
     */
    private fun onBuyVip(c: VipConfig) {
        val vu = viewModel.vipUser.value?.active_vip
        val currentVipLv = vu?.level ?: 0
        // Only the first product is used; without one, buyVip gets an empty id and a null price.
        val product = c.products?.getOrNull(0)
        if (currentVipLv <= (c.level ?: 0)) {
            val title = AppResources.StringIds.buyVipTipsTitle.getFormattedString()
            val content = String.format(AppResources.StringIds.buyVipTipsContent.getFormattedString(), c.level)
            CommDialogFragment.newWithButtons(
                title,
                content,
                AppResources.StringIds.confirm.getFormattedString(),
                AppResources.StringIds.cancel.getFormattedString(),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        viewModel.buyVip(product?.id ?: "", c.name ?: "", product?.price, c.level)
                    }

                    // Cancel only dismisses the dialog.
                    override fun onCancel() {

                    }
                }
            ).show(childFragmentManager, "buyVipTips")
        } else {
            // This dialog has no title; its distinct tag buyVipLvTooLow separates it from the tips
            // dialog in childFragmentManager.
            val content = AppResources.StringIds.buyVipLevelTooLow.getFormattedString()
            CommDialogFragment.newWithButtons(
                "",
                content,
                AppResources.StringIds.confirm.getFormattedString(),
                AppResources.StringIds.cancel.getFormattedString(),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        viewModel.buyVip(product?.id ?: "", c.name ?: "", product?.price, c.level)
                    }

                    override fun onCancel() {
                    }
                }
            ).show(childFragmentManager, "buyVipLvTooLow")
        }
    }

    /**
     * Without a product the price text is left as it was. Otherwise "price / duration" fills the
     * single slot of vipPriceFormat.
     */
    private fun updatePriceText(config: VipConfig) {
        val product = config.products?.getOrNull(0) ?: return
        val duration = product.duration.toDays()
        val price = product.price.formatAmount()
        binding.price.text = (AppResources.StringIds.vipPriceFormat.getFormattedString()
                ).format("$price / $duration")
    }

    private fun bindTheme(vipConfig: VipConfig) {
        // A blank or whitespace-only URL is turned into null so loadImage treats it like a missing
        // one.
        var ur = vipConfig.theme?.bg_url;
        if (ur.isNullOrBlank()) {
            ur = null;
        }
        binding.bg.loadImage(ur)
        binding.vipMain.setBackgroundColor(vipConfig.theme?.bg_color.parseColorSafe())
        binding.bgBottom.loadImage(vipConfig.theme?.product_url)
        // The PAG URL is passed first and badge_effect_url second, along with a true flag whose
        // meaning depends on loadWithFallback.
        binding.gemSvga.loadWithFallback(vipConfig.theme?.badge_effect_pag_url, vipConfig.theme?.badge_effect_url, true)
    }


    /**
     * The view model is shared at activity scope, so this fragment's offset is reported again to
     * replace whatever another holder may have set.
     */
    override fun onResume() {
        super.onResume()
        viewModel.setProgress(scrollOffset)
    }

    /**
     * Collapses the popup on both hiding and showing, but reports progress only when the fragment
     * becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        binding.userVipRecyclerView.visibility = View.GONE
        binding.sharpCorners.visibility = View.GONE
        if (!hidden) {
            viewModel.setProgress(scrollOffset)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops and clears the badge animation view before the view goes away.
        binding.gemSvga.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns false so the touch is not consumed and taps still reach child views.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.userVipRecyclerView.visibility = View.GONE
                binding.sharpCorners.visibility = View.GONE
            }
            false
        }
    }

    /**
     * Image falls back from the commodity icon to val and then to an empty string; the name falls
     * back from the commodity's text to the decoration's own name.
     */
    class DecorationAdapter :
        BaseViewBindingQuickAdapter<VipDecorate, ItemVipDecorationBinding>() {
        var theme: VipTheme? = null

        override fun onCreateViewBinding(parent: ViewGroup): ItemVipDecorationBinding = ItemVipDecorationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemVipDecorationBinding>,
            position: Int,
            item: VipDecorate?
        ) {
            val decorate = item ?: return
            holder.binding.background.loadImage(theme?.decorate_url ?: "")
            holder.binding.imager.loadImage(decorate.commodity?.icon ?: decorate.`val` ?: "")
            holder.binding.name.text = decorate.commodity?.name?.getText() ?: decorate.name
        }

        override fun getItemViewType(position: Int, list: List<VipDecorate>): Int =
            VIEW_TYPE_DECORATION

        /**
         * Not full span, so these cells use the lookup's span of 2.
         */
        override fun isFullSpanItem(layoutPosition: Int): Boolean = false
    }

    /**
     * Dims cells the current tier does not grant: alpha 1 when the cell's id is in privilegeIds,
     * else 0.4. With privilegeIds null, every cell is dimmed.
     */
    class PrivilegesAdapter :
        BaseViewBindingQuickAdapter<VipDecorate, ItemVipPrivilegeBinding>() {
        var theme: VipTheme? = null

        var privilegeIds: List<String>? = null

        override fun onCreateViewBinding(parent: ViewGroup): ItemVipPrivilegeBinding = ItemVipPrivilegeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemVipPrivilegeBinding>,
            position: Int,
            item: VipDecorate?
        ) {
            val decorate = item ?: return
            holder.binding.background.loadImage(theme?.privilege_url ?: "")
            holder.binding.imager.loadImage(decorate.img_url ?: "")
            holder.binding.name.text = decorate.name ?: ""
            val isAvailable =
                privilegeIds?.any { id -> id == decorate.id } == true
            val alpha = if (isAvailable) 1f else 0.4f
            holder.binding.imager.alpha = alpha
            holder.binding.name.alpha = alpha
        }

        override fun getItemViewType(position: Int, list: List<VipDecorate>): Int =
            VIEW_TYPE_PRIVILEGE

        override fun isFullSpanItem(layoutPosition: Int): Boolean = false
    }

    /**
     * Position 0 is formatted as the active VIP and every later row as a frozen one, matching the
     * list built in the vipUser observer.
     */
    class VipUserAdapter :
        BaseViewBindingQuickAdapter<VipedData, ItemUserVipBinding>() {

        override fun onCreateViewBinding(parent: ViewGroup): ItemUserVipBinding = ItemUserVipBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemUserVipBinding>,
            position: Int,
            item: VipedData?
        ) {
            val data = item ?: return
            val format =
                if (position == 0) AppResources.StringIds.activeVipFormat.getFormattedString() else AppResources.StringIds.frozenVipFormat.getFormattedString()
            holder.binding.name.text = format.format(data.name, data.expired_time.formatDate())
        }
    }

    /**
     * Full-width first row that binds nothing.
     */
    class BgAdapter : BaseViewBindingSingleItemAdapter<String, ItemVipBgBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemVipBgBinding {
            return ItemVipBgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingSingleItemAdapter.BindingViewHolder<ItemVipBgBinding>, item: String?
        ) {
        }

        override fun getItemViewType(position: Int, list: List<Any>): Int = VIEW_TYPE_BG

        override fun isFullSpanItem(layoutPosition: Int): Boolean = true
    }

    /**
     * Inner so it can read viewModel and vipLevel. It reads vipListState only at bind time, so the
     * title changes when the row is rebound, not when the state changes. A null level shows 0, and
     * any non-success state leaves the text untouched.
     */
    inner class Title2Adapter : BaseViewBindingSingleItemAdapter<String, ItemVipTitle2Binding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemVipTitle2Binding {
            return ItemVipTitle2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingSingleItemAdapter.BindingViewHolder<ItemVipTitle2Binding>, item: String?
        ) {
            val vipListState = viewModel.vipListState.value
            if (vipListState != null) {
                when (vipListState.status) {
                    NetStatus.Status.SUCCESS -> {
                        val data = vipListState.data ?: return
                        val vipConfig = data.vip_configs?.getOrNull(vipLevel) ?: return
                        holder.binding.title.text = String.format(AppResources.StringIds.vipPrivilegeTitle.getFormattedString(), vipConfig.level ?: 0)
                    }
                    else -> {}
                }
            }
        }

        override fun getItemViewType(position: Int, list: List<Any>): Int {
            return VIEW_TYPE_TITLE
        }

        override fun isFullSpanItem(layoutPosition: Int): Boolean {
            return true
        }
    }

    /**
     * Fixed header that binds nothing.
     */
    class TitleAdapter : BaseViewBindingSingleItemAdapter<String, ItemVipTitleBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemVipTitleBinding {
            return ItemVipTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingSingleItemAdapter.BindingViewHolder<ItemVipTitleBinding>, item: String?
        ) {
        }

        override fun getItemViewType(position: Int, list: List<Any>): Int {
            return VIEW_TYPE_TITLE
        }

        override fun isFullSpanItem(layoutPosition: Int): Boolean {
            return true
        }
    }

    /**
     * Gives decoration rows and privilege cells their insets; items of any other view type get
     * zero insets.
     */
    inner class SectionSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

        /**
         * Linear scan over all earlier positions, so each call costs O(position). The count tells
         * first-row items from later rows.
         */
        private fun countPrecedingItems(parent: RecyclerView, currentPosition: Int, targetViewType: Int): Int {
            val adapter = parent.adapter ?: return 0
            var count = 0
            for (i in 0 until currentPosition) {
                if (adapter.getItemViewType(i) == targetViewType) {
                    count++
                }
            }
            return count
        }

        // 辅助函数：计算网格项的左右间距
        private fun applyOffsets(
            outRect: Rect,
            spanIndex: Int,
            spanCount: Int,
            space: Int,
            gap: Int
        ) {
            // Splits gap so neighbours add up to it. Example with spanCount 4, gap 12: columns get
            // left/right 12/3, 9/6, 6/9 and 3/12, and each inner seam is 3+9, 6+6 or 9+3 = 12.
            // Integer division can drop a pixel with odd gaps.
            val currentSpace = gap - spanIndex * gap / spanCount
            val nextSpace = (spanIndex + 1) * gap / spanCount

            // 1. 最后一列：右侧补足边距与间距之差
            val finalNextSpace = if (spanIndex == spanCount - 1) {
                // space - gap widens only the outer edges. Example with spanCount 2, gap 7, space
                // 12: column 0 gets 12/3 and column 1 gets 4/12, a 7px middle seam.
                nextSpace + (space - gap)
            } else {
                nextSpace
            }

            // 2. 确定 Left 和 Right
            outRect.left = if (spanIndex == 0) {
                // 第一列：左侧补足边距与间距之差
                currentSpace + (space - gap)
            } else {
                currentSpace
            }

            outRect.right = finalNextSpace
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Views not bound to an adapter position get no offsets set here.
            val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
            val adapter = parent.adapter ?: return
            val viewType = adapter.getItemViewType(position)
            // Anything not laid out by a GridLayoutManager gets zero insets.
            val lp = view.layoutParams as? GridLayoutManager.LayoutParams ?: run {
                outRect.set(0, 0, 0, 0)
                return
            }
            // Clamped to at least 1 so the division below can never divide by zero.
            val actualSpanSize = lp.spanSize.coerceAtLeast(1)
            val actualSpanIndex = lp.spanIndex

            outRect.set(0, 0, 0, 0)
            val SPACING_TOP = dpToPxApp(12)

            when (viewType) {
                VIEW_TYPE_DECORATION -> {
                    val TOTAL_SPAN_COUNT = 2
                    val IMAGE_GAP = dpToPxApp(7)
                    val HORIZONTAL_PADDING = dpToPxApp(12)
                    // Each decoration spans 2 of the 4 grid spans, so a span index of 0 or 2 maps
                    // to column 0 or 1.
                    val spanIndex = (actualSpanIndex / actualSpanSize).coerceIn(0, TOTAL_SPAN_COUNT - 1)
                    val indexInType = countPrecedingItems(parent, position, viewType)

                    // The first two decorations form the top row and get no top gap; the third and
                    // later ones get 12dp.
                    if (indexInType >= TOTAL_SPAN_COUNT) {
                        outRect.top = SPACING_TOP
                    }
                    applyOffsets(
                        outRect, spanIndex, TOTAL_SPAN_COUNT, HORIZONTAL_PADDING, IMAGE_GAP
                    )
                }

                VIEW_TYPE_PRIVILEGE -> {
                    // 4列网格 (Span 1)
                    val TOTAL_SPAN_COUNT = 4
                    val MATERIAL_GAP = dpToPxApp(12)
                    val HORIZONTAL_PADDING = dpToPxApp(12)

                    // Privileges span 1, so the grid's span index 0 to 3 is already the column.
                    val spanIndex = actualSpanIndex.coerceIn(0, TOTAL_SPAN_COUNT - 1)

                    // 仅在非第一行时添加顶部间距
                    val indexInType = countPrecedingItems(parent, position, viewType)
                    // The first four privileges fill the top row; the fifth has four preceding and
                    // gets the 12dp top gap.
                    if (indexInType >= TOTAL_SPAN_COUNT) {
                        outRect.top = SPACING_TOP
                    }
                    applyOffsets(
                        outRect, spanIndex, TOTAL_SPAN_COUNT, HORIZONTAL_PADDING, MATERIAL_GAP
                    )
                }
            }
        }
    }
}
