/*
 * Shows one community feed tab, chosen by the "type" argument: "follow" gets a vertical list of
 * posts plus a horizontal strip of recommended users, and every other type gets a two-column
 * staggered grid. Pull-to-refresh, load-more, resume and un-hiding all end in requestData, which
 * asks CommunityViewModel for posts, and also for recommended users on a follow-tab refresh.
 * LiveData observers then replace or extend whichever adapter isFollowTab selects. Row actions
 * (like, collect, hide, pin, delete, say-hi) go to the view models with the row position, and each
 * result edits the item at the returned index and redraws it. The detail screen is opened through
 * an activity-result launcher, and an OK result redraws the row it names.
 */
package com.normevex.vocoo.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VFragmentCommunityTypeBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.resString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.community.adapter.CommunityAdapter
import com.normevex.vocoo.ui.community.adapter.CommunityUserAdapter
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.dialog.CommunityMenuBottomDialog
import com.normevex.vocoo.ui.dialog.ReportBottomDialog
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.user.adapter.UserPageCommunityAdapter
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.im.ImViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as the refresh layout's refresh and load-more listener, and takes a height through
 * IndexListener that it adds to the list's bottom padding.
 */
class CommunityTypeFragment : BaseFragment(), OnRefreshLoadMoreListener, IndexListener {
    /**
     * Assigned in createBinding; applyBottomPadding checks isInitialized because onIndexChanged
     * can arrive before the binding exists.
     */
    lateinit var binding: VFragmentCommunityTypeBinding

    /**
     * Registered in onCreateView and used only by openCommunityDetail to start the detail screen
     * and read a row index back.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    private val homeViewModel by viewModels<HomeViewModel> {
        ViewModelFactory.getInstance(activity?.application)
    }

    /**
     * viewModels ties each view model to this fragment, so every tab instance gets its own view
     * models and its own LiveData.
     */
    private val communityViewModel by viewModels<CommunityViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    private val imViewModel by viewModels<ImViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * The value "follow" switches the layout manager, the adapter and which results are handled;
     * requestData reads it again from arguments before each request.
     */
    var feedType = ""
    /**
     * Passed unchanged to getPhotoWorksList as the category filter; 0 when the argument is absent.
     */
    var category = 0
    /**
     * The user whose say-hi buttons are cleared when a send succeeds; reset to null on both
     * success and ERROR.
     */
    private var pendingSayHiUid: Long? = null
    private var bottomInset = 0
    /**
     * -1 means the layout's own bottom padding has not been captured yet. Once captured it never
     * changes, so insets are added to the original value and never stack. Example: base 8px, inset
     * 56 gives 64; a later inset of 0 gives 8 again.
     */
    private var basePaddingBottom = -1

    /**
     * Each instance drives only one of the two post adapters, picked by isFollowTab; userAdapter
     * only feeds the follow tab's horizontal user strip.
     */
    private val communityAdapter by lazy {
        CommunityAdapter()
    }

    private val followAdapter by lazy {
        UserPageCommunityAdapter(UserPageCommunityAdapter.PageMode.COMMUNITY_FOLLOW)
    }

    private val userAdapter by lazy {
        CommunityUserAdapter()
    }

    /**
     * Created lazily the first time a page of posts arrives, then used as the state view of
     * whichever post adapter is active. It calls requireContext, so it must first be read while
     * the fragment is attached.
     */
    private val emptyView by lazy {
        createEmptyView()
    }

    // 列表实际使用的是包装后的适配器
    private val communityAdapterWrapper by lazy {
        QuickAdapterHelper.Builder(communityAdapter).build()
    }

    private val followAdapterWrapper by lazy {
        QuickAdapterHelper.Builder(followAdapter).build()
    }

    private val tag = "CommunityTypeFragment"

    companion object {
        const val TYPE_ARG = "type"
        const val CATEGORY_ARG = "category"

        /**
         * Puts type and category into the arguments so initArgs and requestData can read them
         * back, including after the fragment is recreated.
         */
        fun newInstance(type: String, category: Int = 0): CommunityTypeFragment {
            return CommunityTypeFragment().apply {
                arguments = bundleOf(
                    TYPE_ARG to type,
                    CATEGORY_ARG to category
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Activity Result callers must be registered before the fragment reaches STARTED, and
        // onCreateView runs early enough for that.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing Intent gives null and a missing extra gives -1; the takeIf drops both,
                // so only a real index reaches notifyItem.
                val index = result.data?.getIntExtra("activity_result", -1)
                index?.takeIf { it >= 0 }?.let { position ->
                    notifyItem(position)
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return VFragmentCommunityTypeBinding.inflate(inflater, container, false).also { binding = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Coming back from a hide transaction scrolls to the top and reloads page one, showing
            // only the header animation.
            refreshData(silentRequest = true, resetList = true)
        }
    }

    override fun onResume() {
        super.onResume()
        // refreshIfVisible reloads only a fragment that is added, not hidden and visible, so
        // hidden sibling tabs in the same container do not reload too.
        refreshIfVisible(resetList = true)
    }

    override fun initArgs() {
        // With no "type" argument the tab falls back to "popular".
        feedType = arguments?.getString(TYPE_ARG, "popular").toString()
        category = arguments?.getInt(CATEGORY_ARG, 0) ?: 0
    }

    override fun initData() {
        // Takes the base padding once, before any inset is added, so that later calls to
        // applyBottomPadding add to the layout's own value.
        if (basePaddingBottom < 0) {
            basePaddingBottom = binding.recyclerView.paddingBottom
        }
        applyBottomPadding()
        setupRecycler()
        // The layout manager and the adapter both depend on isFollowTab, so they always match. If
        // context is null the list is left with no layout manager.
        binding.recyclerView.layoutManager = if (isFollowTab()) {
            context?.let { LinearLayoutManager(it, RecyclerView.VERTICAL, false) }
        } else {
            context?.let { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }
        }
        // The RecyclerView gets the QuickAdapterHelper wrapper's adapter. Data and notify calls
        // elsewhere go to the inner adapters.
        binding.recyclerView.adapter = getActiveAdapter()
    }

    override fun initListeners() {
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        bindCommunityItemClicks()
        bindFollowItemClicks()
        bindUserItemClicks()
    }

    override fun initParams() {
        // The observers use the fragment as lifecycle owner, not viewLifecycleOwner, so handlers
        // that touch views check for a view and for the STARTED state themselves.
        communityViewModel.photographerList.observe(this) {
            handlePhotographerStatus(it)
        }
        communityViewModel.photoWorksList.observe(this) {
            handlePhotoWorksStatus(it)
        }
        communityViewModel.likePhotoWorks.observe(this) {
            handleLikeStatus(it)
        }
        communityViewModel.collection.observe(this) {
            handleCollectionStatus(it)
        }
        communityViewModel.communityState.observe(this) {
            handleCommunityStateStatus(it)
        }
        communityViewModel.communityDeleteState.observe(this) {
            handleDeleteStatus(it)
        }
        imViewModel.sayHiSendLiveData.observe(this) {
            handleSayHiStatus(it)
        }
    }

    fun setupIndicator() {}

    override fun onIndexChanged(height: Int) {
        // A negative height is clamped to 0, so the padding never drops below the captured base.
        bottomInset = maxOf(height, 0)
        applyBottomPadding()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more keeps the current cursor so the next page follows the rows already shown.
        requestData(resetData = false, isRefresh = false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A user pull resets the cursor and, on the follow tab, also reloads the recommended
        // users.
        requestData(resetData = true, isRefresh = true)
    }

    private fun refreshIfVisible(resetList: Boolean) {
        val visible = isAdded && !isHidden && isVisible
        if (visible) {
            refreshData(silentRequest = true, resetList = resetList)
        }
    }

    /**
     * autoRefreshAnimationOnly plays the header animation without calling onRefresh, which is why
     * requestData is called here directly and runs only once.
     */
    private fun refreshData(silentRequest: Boolean, resetList: Boolean) {
        if (resetList) {
            scrollToTop()
        }
        if (silentRequest) {
            binding.smartRefreshLayout.autoRefreshAnimationOnly()
        }
        requestData(resetData = true, isRefresh = true)
    }

    /**
     * The app bar holding the user strip starts hidden on every tab; on the follow tab
     * showUserList shows it once users arrive. The layout manager and adapter are set only when
     * missing or different, so repeated calls keep the strip's state.
     */
    private fun setupRecycler() {
        if (!isFollowTab()) {
            binding.appBarLayout.isVisible = false
            return
        }
        binding.appBarLayout.isVisible = false
        val recyclerView = binding.followRecommendRecyclerView
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        if (recyclerView.adapter != userAdapter) {
            recyclerView.adapter = userAdapter
        }
    }

    /**
     * Avatar and name open the author's home page, like sends the opposite of is_liked together
     * with the row position, say-hi goes to startChat, and a tap on the row opens the detail
     * screen.
     */
    private fun bindCommunityItemClicks() {
        communityAdapter.addOnDebouncedChildClick(R.id.avatar) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                context?.let { UserHomePageActivity.startFromUser(it, item.user?.user_base_info) }
            }
        }
        communityAdapter.addOnDebouncedChildClick(R.id.name) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                context?.let { UserHomePageActivity.startFromUser(it, item.user?.user_base_info) }
            }
        }
        // The position sent here comes back as the index in likePhotoWorks' result, and
        // handleLikeStatus uses that index to find the row again.
        communityAdapter.addOnDebouncedChildClick(R.id.like) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                communityViewModel.likePhotoWorks(false, position, item.base_info.post_id, isLike = !item.is_liked)
            }
        }
        communityAdapter.addOnDebouncedChildClick(R.id.say_hi) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                startChat(item)
            }
        }
        communityAdapter.setOnDebouncedItemClick { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                openCommunityDetail(position, item)
            }
        }
    }

    /**
     * Same wiring as the grid, plus collect, comment, comment count and the overflow menu, which
     * exist only on the follow layout.
     */
    private fun bindFollowItemClicks() {
        followAdapter.addOnDebouncedChildClick(R.id.avatar) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                context?.let { UserHomePageActivity.startFromUser(it, item.user?.user_base_info) }
            }
        }
        followAdapter.addOnDebouncedChildClick(R.id.name) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                context?.let { UserHomePageActivity.startFromUser(it, item.user?.user_base_info) }
            }
        }
        // Like and collect use the plain child listener, not the debounced one, so every tap calls
        // the view model.
        followAdapter.addOnItemChildClickListener(R.id.like) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                communityViewModel.likePhotoWorks(false, position, item.base_info.post_id, isLike = !item.is_liked)
            }
        }
        followAdapter.addOnItemChildClickListener(R.id.collection) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                communityViewModel.collectionCommunity(item.base_info.post_id, !item.is_favorited, position)
            }
        }
        followAdapter.addOnDebouncedChildClick(R.id.say_hi) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                startChat(item)
            }
        }
        // The comment icon and the count both open the detail screen with needTipsPop set; a tap
        // on the row body opens it without that flag.
        followAdapter.addOnDebouncedChildClick(R.id.comment) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                openCommunityDetail(position, item, needTipsPop = true)
            }
        }
        followAdapter.addOnDebouncedChildClick(R.id.commentCount) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                openCommunityDetail(position, item, needTipsPop = true)
            }
        }
        followAdapter.addOnDebouncedChildClick(R.id.menu) { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                showItemMenu(item, position)
            }
        }
        followAdapter.setOnDebouncedItemClick { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                openCommunityDetail(position, item)
            }
        }
    }

    private fun bindUserItemClicks() {
        userAdapter.addOnDebouncedChildClick(R.id.avatar) { adapter, _, position ->
            adapter.getItem(position)?.let { user ->
                context?.let { UserHomePageActivity.startFromUser(it, user.user_base_info) }
            }
        }
    }

    private fun handlePhotographerStatus(status: NetStatus<*>) {
        if (!isFollowTab()) return
        // Skipped off the follow tab. A list that arrives while the view is gone or below STARTED
        // is dropped; the next resume or unhide refresh fetches it again.
        onNetStatus<PageResponse<ResponseUserInfo>>(status) { data ->
            if (view == null) return@onNetStatus
            if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@onNetStatus
            showUserList(data.list)
        }
    }

    private fun handlePhotoWorksStatus(status: NetStatus<*>) {
        // The first lambda replaces the rows with submitList and the second appends with addAll.
        // The empty state view is set up before the view checks, so it is in place even when the
        // list update is skipped.
        onNetPageStatus<ResponsePhotoWorks>(status, binding.smartRefreshLayout, { data ->
            if (isFollowTab()) {
                followAdapter.isStateViewEnable = true
                followAdapter.animationEnable = true
                followAdapter.stateView = emptyView
            } else {
                communityAdapter.isStateViewEnable = true
                communityAdapter.stateView = emptyView
            }
            if (view == null) return@onNetPageStatus
            if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@onNetPageStatus
            if (isFollowTab()) {
                followAdapter.submitList(data.list)
            } else {
                communityAdapter.submitList(data.list)
            }
        }, { data ->
            if (view == null) return@onNetPageStatus
            if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@onNetPageStatus
            if (isFollowTab()) {
                followAdapter.addAll(data.list)
            } else {
                communityAdapter.addAll(data.list)
            }
        })
    }

    private fun handleLikeStatus(status: NetStatus<*>) {
        // The result holds the index, a change in count and the new liked state. The item is
        // edited in place and redrawn. Example: likes_count 10 with change 1 and true gives 11,
        // shown as liked. If no item is found, nothing changes.
        onNetStatus<Triple<Int, Int, Boolean>>(status) { data ->
            val (index, addCount, isLiked) = data
            val item = getPhotoWorksAt(index)
            item?.let {
                it.is_liked = isLiked
                it.base_info.likes_count += addCount
                notifyItem(index = index)
            }
        }
    }

    private fun handleCollectionStatus(status: NetStatus<*>) {
        // Only the follow layout has a collect button, so other tabs ignore this result.
        if (!isFollowTab()) {
            return
        }
        onNetStatus<Triple<Int, Int, Boolean>>(status) { data ->
            val (index, addCount, isCollected) = data
            // Same in-place edit as likes, applied to favorites_count and is_favorited, then only
            // that row is redrawn.
            followAdapter.getItem(index)?.let { item ->
                item.is_favorited = isCollected
                item.base_info.favorites_count += addCount
                followAdapter.notifyItemChanged(index, 0)
            }
        }
    }

    private fun handleCommunityStateStatus(status: NetStatus<*>) {
        if (!isFollowTab()) {
            return
        }
        onNetStatus<Pair<Int, Int>>(status) { data ->
            val (index, type) = data
            // Type 2 is the value toggleHide sends. For it, only the local hide flag is flipped.
            // Any other type, such as 1 from togglePin, calls autoRefresh, which goes through
            // onRefresh and reloads from page one.
            if (type == 2) {
                followAdapter.getItem(index)?.let { post ->
                    post.base_info.post_hide = if (post.base_info.post_hide == 0) 1 else 0
                    followAdapter.notifyItemChanged(index, 0)
                }
            } else {
                binding.smartRefreshLayout.autoRefresh()
            }
        }
    }

    private fun handleDeleteStatus(status: NetStatus<*>) {
        if (!isFollowTab()) {
            return
        }
        onNetStatus<Pair<Int, Int>>(status) { data ->
            val (index, _) = data
            // Removes the row at the index the view model returned; the second value of the pair
            // is not used.
            followAdapter.removeAt(index)
        }
    }

    private fun handleSayHiStatus(status: NetStatus<*>) {
        // On success, the stored user's say-hi is cleared with the method each adapter offers. The
        // uid is always reset, so a later tap can store a new one.
        onNetStatus<Boolean>(status) { _ ->
            pendingSayHiUid?.let { uid ->
                if (isFollowTab()) {
                    followAdapter.clearSayHi(uid)
                } else {
                    communityAdapter.clearSayHiForUser(uid)
                }
            }
            pendingSayHiUid = null
        }
        // On ERROR the rows keep their say-hi button and only the stored uid is forgotten.
        if (status.status == NetStatus.Status.ERROR) {
            pendingSayHiUid = null
        }
    }

    private fun startChat(item: ResponsePhotoWorks) {
        // Does nothing for the user's own posts or when the author has no uid.
        val otherUserId = getOtherUserId(item) ?: return
        if (item.user?.show_say_hi_entry == true) {
            // The view model sends nothing while a say-hi is in flight, so a user stored earlier
            // stays the one its result clears.
            pendingSayHiUid = pendingSayHiUid ?: otherUserId
            imViewModel.sendSayHi(true, otherUserId)
            return
        }
        // Without a say-hi entry, the tap opens the chat screen for the author's uid as a string.
        context?.let { ctx -> ChattingActivity.openUserChat(ctx, otherUserId.toString()) }
    }

    private fun getOtherUserId(item: ResponsePhotoWorks): Long? {
        val otherUid = item.user?.user_base_info?.uid ?: return null
        val currentUid = UserSessionManager.getInstance().userId
        // Returning null for the signed-in user's own posts keeps say-hi and chat from targeting
        // themselves.
        return if (otherUid == currentUid) null else otherUid
    }

    private fun getActiveAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return if (isFollowTab()) {
            followAdapterWrapper.adapter
        } else {
            communityAdapterWrapper.adapter
        }
    }

    private fun getPhotoWorksAt(index: Int): ResponsePhotoWorks? {
        return if (isFollowTab()) {
            followAdapter.getItem(index)
        } else {
            communityAdapter.getItem(index)
        }
    }

    /**
     * The default payload of 0 is non-null, so the adapter gets it in onBindViewHolder's payload
     * list and not as a plain full rebind.
     */
    private fun notifyItem(index: Int, payload: Any? = 0) {
        if (isFollowTab()) {
            followAdapter.notifyItemChanged(index, payload)
        } else {
            communityAdapter.notifyItemChanged(index, payload)
        }
    }

    private fun isFollowTab(): Boolean {
        return feedType == "follow"
    }

    /**
     * 请求作品列表，关注页刷新时同时请求推荐用户
     */
    private fun requestData(resetData: Boolean, isRefresh: Boolean) {
        // Reads the type again from arguments, falling back to "popular", before choosing what to
        // request.
        feedType = arguments?.getString(TYPE_ARG, "popular").toString()
        if (resetData) {
            // Clearing the cursor makes the next request start at page one; load-more leaves it
            // unchanged.
            cursor = ""
        }
        if (isRefresh && isFollowTab()) {
            // Recommended users, at most 20, are requested only on a follow-tab refresh, never on
            // load-more.
            communityViewModel.getPhotographerList(false, size = 20)
        }
        val currentCategory = category
        communityViewModel.getPhotoWorksList(
            false,
            feedType,
            category = currentCategory,
            cursor = cursor
        )
    }

    private fun applyBottomPadding() {
        if (!::binding.isInitialized) return
        if (basePaddingBottom < 0) {
            basePaddingBottom = binding.recyclerView.paddingBottom
        }
        // With clipToPadding off, rows can scroll into the bottom padding and are not cut off at
        // its edge.
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            basePaddingBottom + bottomInset
        )
    }

    private fun scrollToTop() {
        // With no rows there is nothing to scroll to, so it returns early.
        if (binding.recyclerView.adapter?.itemCount == 0) {
            return
        }
        // An offset of 0 puts the first item flush with the top; other layout managers fall back
        // to scrollToPosition.
        when (val layoutManager = binding.recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, 0)
            is StaggeredGridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, 0)
            else -> binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun createEmptyView(): MessageEmptyView {
        return MessageEmptyView(requireContext()).apply {
            // Pushes the empty message 80dp down from the top of the list area.
            val topSpace = 80.dpToPxApp()
            bind(MessageConfig.Common(customOffsetY = topSpace))
        }
    }

    /**
     * The full item goes to the detail screen through EventBus on the view lifecycle scope, and
     * only the position and needTipsPop go in the intent. The launcher later redraws whatever
     * index an OK result returns.
     */
    private fun openCommunityDetail(position: Int, item: ResponsePhotoWorks, needTipsPop: Boolean = false) {
        // 详情数据经事件总线传给详情页
        EventBus.post("KEY_COMMUNITY", item, viewLifecycleOwner.lifecycleScope)
        context?.let { ctx ->
            launcher.launch(CommunityDetailActivity.createIntent(ctx, position, needTipsPop))
        }
    }

    private fun showItemMenu(item: ResponsePhotoWorks, position: Int) {
        val currentUserId = UserSessionManager.getInstance().userId
        // The author gets a menu showing the current hide and pin state with delete, hide and pin
        // actions. Anyone else gets a report dialog that opens UserLoginHelpActivity with the post
        // id and the author uid, or 0 if the uid is missing.
        if (item.base_info.user_id == currentUserId) {
            val isHidden = item.base_info.post_hide != 0
            val isPinned = item.base_info.post_pinned != 0
            CommunityMenuBottomDialog(
                isHidden,
                isPinned,
                { showDeleteDialog(item, position) },
                { toggleHide(item, position) },
                { togglePin(item, position) }
            ).show(parentFragmentManager, "CommunityMenuBottomDialog")
        } else {
            ReportBottomDialog.newInstance {
                context?.let { ctx ->
                    UserLoginHelpActivity.start(
                        ctx,
                        3,
                        item.base_info.post_id,
                        item.user?.user_base_info?.uid ?: 0L
                    )
                }
            }.show(parentFragmentManager, "ReportBottomDialog")
        }
    }

    /**
     * Deletion is sent only from onConfirm; cancel does nothing, and the row is removed later by
     * handleDeleteStatus.
     */
    private fun showDeleteDialog(item: ResponsePhotoWorks, position: Int) {
        CommDialogFragment.newWithButtons(
            "",
            R.string.community_delete_tips.resString(),
            R.string.confirm.resString(),
            R.string.cancel.resString(),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    communityViewModel.deleteCommunity(item.base_info.post_id, position)
                }

                override fun onCancel() {}
            }
        ).show(parentFragmentManager, "DeleteCommunity")
    }

    /**
     * Sends type 2 with true when the post is visible now, so a visible post is asked to hide and
     * a hidden one to show.
     */
    private fun toggleHide(item: ResponsePhotoWorks, position: Int) {
        communityViewModel.setCommunityState(
            item.base_info.post_id,
            2,
            item.base_info.post_hide == 0,
            position
        )
    }

    /**
     * Sends type 1 with true when the post is not pinned now; the result triggers a full refresh
     * and not a local edit.
     */
    private fun togglePin(item: ResponsePhotoWorks, position: Int) {
        communityViewModel.setCommunityState(
            item.base_info.post_id,
            1,
            item.base_info.post_pinned == 0,
            position
        )
    }

    private fun showUserList(userList: List<ResponseUserInfo>) {
        userAdapter.submitList(userList)
        // An empty user list hides the app bar, so the follow tab shows no empty user strip.
        val shouldShow = isFollowTab() && userList.isNotEmpty()
        binding.appBarLayout.isVisible = shouldShow
    }

}
