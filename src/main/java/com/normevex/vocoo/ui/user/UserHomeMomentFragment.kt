/*
 * Shows a paged list of one user's community posts on a profile page and keeps each row in step
 * with like, favorite, hide, pin and delete results. Row taps go through debounced adapter
 * callbacks to the activity-scoped CommunityViewModel. Its LiveData results return through the
 * handle*State methods, which patch the affected item in place and rebind that row. Paging runs
 * through reload, which resets the cursor, and through onLoadMore; both call requestPhotoWorks,
 * and the page handler either replaces or appends the list. Each page's total_posts is reported to
 * an attached OnCountChangedListener.
 */
package com.normevex.vocoo.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VFragmentUserHomeMomentBinding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.community.CommunityDetailActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.dialog.CommunityMenuBottomDialog
import com.normevex.vocoo.ui.dialog.ReportBottomDialog
import com.normevex.vocoo.ui.user.adapter.UserPageCommunityAdapter
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class UserHomeMomentFragment : BaseFragment(), OnRefreshLoadMoreListener {

    /**
     * Scoped to the host activity, so every fragment of that activity using CommunityViewModel
     * shares the same LiveData results.
     */
    private val viewModel by activityViewModels<CommunityViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private lateinit var binding: VFragmentUserHomeMomentBinding
    private lateinit var detailLauncher: ActivityResultLauncher<Intent>

    /**
     * Set in onAttach only when the host implements OnCountChangedListener; otherwise count
     * updates go nowhere.
     */
    private var listener: OnCountChangedListener? = null
    private var uid: Long = 0L
    private var isMy: Boolean = false
    /**
     * Kept so a padding passed to setBottomPadding before the view exists is still applied when
     * initArgs runs.
     */
    private var bottomPadding = 0
    /**
     * Local post total, taken from total_posts on each page and decremented on delete, so the
     * reported count changes without a refetch.
     */
    private var postCount = 0
    /**
     * Holds the item confirmed for deletion until the delete result arrives; handleDeleteState
     * consumes it and clears it.
     */
    private var pendingDelete: ResponsePhotoWorks? = null

    private val adapter by lazy { createAdapter() }

    companion object {
        private const val ARG_UID = "arg_uid"
        private const val ARG_IS_MY = "arg_is_my"

        /**
         * Arguments go in a bundle so they survive fragment recreation; onCreate reads them back,
         * defaulting to 0 and false.
         */
        fun newInstance(uid: Long, isMy: Boolean): UserHomeMomentFragment {
            return UserHomeMomentFragment().apply {
                arguments = bundleOf(
                    ARG_UID to uid,
                    ARG_IS_MY to isMy
                )
            }
        }
    }

    interface OnCountChangedListener {
        fun onCountChanged(count: Int)
    }

    /**
     * Changes only the bottom padding and keeps the other three sides the RecyclerView already
     * has.
     */
    private fun applyBottomPadding() {
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            bottomPadding
        )
    }

    /**
     * Sends the opposite of the current is_liked, so a liked post is unliked; the list is not
     * changed here, and handleLikeState applies the outcome.
     */
    private fun onLikeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        viewModel.likePhotoWorks(
            position = position,
            postId = item.base_info.post_id,
            isLike = !item.is_liked
        )
    }

    private fun onCollectClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        viewModel.collectionCommunity(
            postId = item.base_info.post_id,
            isFavorite = !item.is_favorited,
            position = position
        )
    }

    private fun onCommentClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        openDetail(position, item, false)
    }

    private fun onPhotoClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        openDetail(position, item, true)
    }

    private fun onCoverClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        openDetail(position, item, true)
    }

    private fun onMoreClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? ResponsePhotoWorks ?: return
        showItemMenu(item, position)
    }

    /**
     * Fetches the first page through reload, which does nothing while the binding is
     * uninitialized.
     */
    override fun lazyLoad() {
        reload()
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Only load more is enabled, so the refresh callback below just closes any refresh state.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The state view is an empty-message view using the work_none text, shown by the adapter
        // in place of rows when the list has no items.
        adapter.isStateViewEnable = true
        adapter.animationEnable = true
        adapter.stateView =
            MessageEmptyView(requireContext()).apply {
                bind(
                    MessageConfig.Common(
                        com.normevex.vocoo.ktx.getString(R.string.work_none),
                        customLayoutHeight = 35.dpToPx
                    )
                )
            }
        // Applies any padding stored by an earlier setBottomPadding call, now that the binding
        // exists.
        applyBottomPadding()
    }

    override fun initData() {
        // All five observers use viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again for the next view.
        viewModel.photoWorksList.observe(viewLifecycleOwner) {
            handlePhotoWorksState(it)
        }

        viewModel.collection.observe(viewLifecycleOwner) {
            handleCollectionState(it)
        }

        viewModel.likePhotoWorks.observe(viewLifecycleOwner) {
            handleLikeState(it)
        }
        viewModel.communityState.observe(viewLifecycleOwner) {
            handleCommunityState(it)
        }
        viewModel.communityDeleteState.observe(viewLifecycleOwner) {
            handleDeleteState(it)
        }
    }

    override fun initListeners() {
        adapter.addOnDebouncedChildClick(R.id.like) { a, v, p ->
            onLikeClick(a, v, p)
        }
        adapter.addOnDebouncedChildClick(R.id.collection) { a, v, p ->
            onCollectClick(a, v, p)
        }
        // A tap on the row itself opens the detail screen with the flag false, while the
        // screenMode and cover taps below pass true.
        adapter.setOnDebouncedItemClick { a, v, p ->
            onCommentClick(a, v, p)
        }
        adapter.addOnDebouncedChildClick(R.id.screenMode) { a, v, p ->
            onPhotoClick(a, v, p)
        }
        adapter.addOnDebouncedChildClick(R.id.ivCover) { a, v, p ->
            onCoverClick(a, v, p)
        }
        adapter.addOnDebouncedChildClick(R.id.menu) { a, v, p ->
            onMoreClick(a, v, p)
        }
    }

    // Loads the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPhotoWorks()
    }

    // Pull to refresh is disabled, so only finish the refresh
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
    }

    fun reload() {
        // Returns silently until createBinding has run, so a reload requested before then is
        // dropped.
        if (!::binding.isInitialized) return
        cursor = ""
        // Clears the no-more-data state from the previous paging run so load more works again on
        // the new list.
        binding.refreshLayout.setNoMoreData(false)
        requestPhotoWorks()
    }

    /**
     * Stores the value even without a view so initArgs can apply it later.
     */
    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
        if (::binding.isInitialized) {
            applyBottomPadding()
        }
    }

    private fun requestPhotoWorks() {
        // Always uses the type "me"; targetUid selects whose posts are listed, and the cursor
        // selects the page.
        viewModel.getPhotoWorksList(
            type = "me",
            targetUid = uid,
            cursor = cursor
        )
    }

    /**
     * The triple is position, like-count delta and new liked state; for example (3, 1, true) on a
     * row with 10 likes gives 11 likes and is_liked true. A missing item ends the handler with no
     * change, and the payload 0 makes RecyclerView deliver a partial rebind.
     */
    private fun handleLikeState(status: NetStatus<Triple<Int, Int, Boolean>>) {
        handleNetStatus(status) {
            val (position, delta, isLike) = it
            val item = adapter.getItem(position) ?: return@handleNetStatus
            item.base_info.likes_count += delta
            item.is_liked = isLike
            adapter.notifyItemChanged(position, 0)
        }
    }

    /**
     * The pair is position and state type. Type 2 is the hide toggle and flips post_hide locally,
     * 0 to 1 or anything else to 0. Any other type, such as the pin toggle's type 1, reloads the
     * whole list instead.
     */
    private fun handleCommunityState(status: NetStatus<Pair<Int, Int>>) {
        handleNetStatus(status) {
            val (position, type) = it
            if (type == 2) {
                val item = adapter.getItem(position) ?: return@handleNetStatus
                item.base_info.post_hide = if (item.base_info.post_hide == 0) 1 else 0
                adapter.notifyItemChanged(position)
            } else {
                reload()
            }
        }
    }

    /**
     * The view model's pair is ignored. The row is found by the pending item's post_id rather than
     * by the position captured at confirm time, so the removed row is the one with that id even if
     * paging shifted the list. With no pending item or no match, nothing happens.
     */
    private fun handleDeleteState(status: NetStatus<Pair<Int, Boolean>>) {
        handleNetStatus(status) {
            val pending = pendingDelete ?: return@handleNetStatus
            pendingDelete = null
            val position = adapter.items.indexOfFirst { row -> row.base_info.post_id == pending.base_info.post_id }
            if (position < 0) return@handleNetStatus
            adapter.removeAt(position)
            // For example, postCount 5 becomes 4; at 0, updateCount clamps the -1 back to 0.
            updateCount(postCount - 1)
        }
    }

    /**
     * handleNetPageStatus picks the callback. onRefresh replaces the whole list and onLoad appends
     * the new page, and both refresh the count from that page's total_posts.
     */
    private fun handlePhotoWorksState(status: NetStatus<PageResponse<ResponsePhotoWorks>>) {
        handleNetPageStatus(
            status,
            binding.refreshLayout,
            onRefresh = {
                adapter.submitList(it.list)
                updateCount(parsePostCount(it))
            },
            onLoad = {
                adapter.addAll(it.list)
                updateCount(parsePostCount(it))
            }
        )
    }

    /**
     * Same shape as the like result: position, favorites delta and new favorited state. For
     * example, (0, -1, false) lowers favorites_count by one and clears is_favorited.
     */
    private fun handleCollectionState(status: NetStatus<Triple<Int, Int, Boolean>>) {
        handleNetStatus(status) {
            val (position, delta, value) = it
            val item = adapter.getItem(position) ?: return@handleNetStatus
            item.is_favorited = value
            item.base_info.favorites_count += delta
            adapter.notifyItemChanged(position, 0)
        }
    }

    private fun openDetail(position: Int, item: ResponsePhotoWorks, openPhoto: Boolean) {
        // The intent below carries only the position and a flag, so the item itself is published
        // on the bus under KEY_COMMUNITY before the screen starts.
        EventBus.post("KEY_COMMUNITY", item, viewLifecycleOwner.lifecycleScope)
        detailLauncher.launch(
            CommunityDetailActivity.createIntent(
                requireContext(),
                position = position,
                openReplyKeyboard = openPhoto
            )
        )
    }

    /**
     * Parses the string total and clamps it: "12" gives 12, "-3" gives 0, and null or "abc" gives
     * 0.
     */
    private fun parsePostCount(response: PageResponse<*>): Int {
        return response.total_posts?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    }

    private fun updateCount(count: Int) {
        // Clamps to zero before storing and reporting, so a decrement from 0 never produces a
        // negative count.
        postCount = count.coerceAtLeast(0)
        listener?.onCountChanged(postCount)
    }

    private fun showItemMenu(item: ResponsePhotoWorks, position: Int) {
        // Viewers other than the owner only get a report action. It opens UserLoginHelpActivity
        // with pageType 3, the post id and the author uid, or 0 when the author is missing.
        if (!isMy) {
            ReportBottomDialog.newInstance {
                UserLoginHelpActivity.start(
                    requireContext(),
                    pageType = 3,
                    id = item.base_info.post_id,
                    uid = item.user?.user_base_info?.uid ?: 0L
                )
            }.show(parentFragmentManager, "ReportBottomDialog")
            return
        }
        // Any non-zero flag counts as set, and the menu receives the current hidden and pinned
        // state.
        val isHidden = item.base_info.post_hide != 0
        val isPinned = item.base_info.post_pinned != 0
        CommunityMenuBottomDialog(
            showHide = isHidden,
            showSticky = isPinned,
            delete = { confirmDelete(item, position) },
            hide = { toggleHide(item, position) },
            sticky = { togglePin(item, position) }
        ).show(parentFragmentManager, "CommunityMenuBottomDialog")
    }

    private fun confirmDelete(item: ResponsePhotoWorks, position: Int) {
        CommDialogFragment.newWithButtons(
            "",
            com.normevex.vocoo.ktx.getString(R.string.remove_post_tips),
            com.normevex.vocoo.ktx.getString(R.string.eliminate),
            com.normevex.vocoo.ktx.getString(R.string.cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // Stored before the request so handleDeleteState can find the row by post id
                    // when the result arrives.
                    pendingDelete = item
                    viewModel.deleteCommunity(item.base_info.post_id, position)
                }

                override fun onCancel() {}
            }
        ).show(parentFragmentManager, "DeleteCommunity")
    }

    private fun toggleHide(item: ResponsePhotoWorks, position: Int) {
        // Requests the opposite of the current state: post_hide 0 sends true and anything else
        // sends false. State 2 marks it as a hide change, which handleCommunityState applies
        // locally.
        val hide = item.base_info.post_hide == 0
        viewModel.setCommunityState(
            item.base_info.post_id,
            state = 2,
            isItTop = hide,
            position = position
        )
    }

    private fun togglePin(item: ResponsePhotoWorks, position: Int) {
        // Same toggle for pinning, with state 1; its result makes handleCommunityState reload the
        // list.
        val pin = item.base_info.post_pinned == 0
        viewModel.setCommunityState(
            item.base_info.post_id,
            state = 1,
            isItTop = pin,
            position = position
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null.
        listener = context as? OnCountChangedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = arguments?.getLong(ARG_UID) ?: 0L
        isMy = arguments?.getBoolean(ARG_IS_MY) ?: false
        // The detail screen returns the position of the item that changed
        detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Missing data or a missing extra falls back to -1, which the check below ignores;
                // a valid position gets a payload rebind from that row's current item.
                val position = it.data?.getIntExtra("activity_result", -1) ?: -1
                if (position >= 0) {
                    adapter.notifyItemChanged(position, 0)
                }
            }
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // The lazily created adapter lives as long as the fragment. Detaching it here lets the old
        // view hierarchy be released, and initArgs attaches the adapter to the next view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Kept in the lateinit field that reload and setBottomPadding check with isInitialized.
        binding = VFragmentUserHomeMomentBinding.inflate(inflater, container, false)
        return binding
    }

    private fun createAdapter(): UserPageCommunityAdapter {
        return UserPageCommunityAdapter()
    }
}
