/*
 * Shows a paged list of the users who liked the current post and handles follow, say-hi, chat and
 * profile taps on each row. The post comes through the activity-scoped community view model's
 * currentPostLiveData, which calls setCurrentPost; that resets cursor and requests the first page.
 * The postLikersList observer then replaces or appends rows, depending on whether cursor was empty
 * when the result arrived. Load-more requests the next page with the cursor saved from the
 * previous response, while pull-to-refresh is switched off and a refresh tick from the view model
 * restarts from the first page instead. Follow and say-hi taps remember the tapped row so the
 * later network result can update that row.
 */
package com.normevex.vocoo.ui.community

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VFragmentCommunityDetailLikersBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.models.remote.response.ResponsePostLiker
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.community.adapter.CommunityLikerAdapter
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CommunityDetailLikersFragment : BaseFragment(), OnRefreshLoadMoreListener {
    private lateinit var binding: VFragmentCommunityDetailLikersBinding
    /**
     * Scoped to the activity, so the post, its likers list and the refresh tick are shared with
     * anything else in the activity that uses this view model; the two view models below belong to
     * this fragment alone.
     */
    private val communityViewModel: CommunityViewModel by activityViewModels { createCommunityViewModelFactory() }
    private val userViewModel: UserViewModel by viewModels { createUserViewModelFactory() }
    private val imViewModel: ImViewModel by viewModels { createImViewModelFactory() }
    /**
     * Both lazy values call requireContext on first use, so they must first be touched while the
     * fragment is attached; building the adapter also builds this empty view, which the adapter
     * shows as its state view.
     */
    private val emptyView: MessageEmptyView by lazy { createEmptyView() }
    private val likerAdapter: CommunityLikerAdapter by lazy { createLikerAdapter() }
    private var currentPost: ResponsePhotoWorks? = null
    /**
     * Row whose follow request is outstanding; set on a follow tap and cleared when the result is
     * applied or fails.
     */
    private var pendingRelationPosition: Int? = null
    /**
     * Row whose say-hi is outstanding; only the first stored row is kept until a result or an
     * error clears it.
     */
    private var pendingSayHiPosition: Int? = null

    private fun createCommunityViewModelFactory(): ViewModelProvider.Factory =
        ViewModelFactory.getInstance(requireActivity().application)

    private fun createEmptyView(): MessageEmptyView = MessageEmptyView(requireContext()).apply {
        bind(MessageConfig.Common(customOffsetY = dpToPxApp(20)))
    }

    private fun createImViewModelFactory(): ViewModelProvider.Factory =
        ViewModelFactory.getInstance(requireActivity().application)

    private fun createLikerAdapter(): CommunityLikerAdapter = CommunityLikerAdapter().apply {
        stateView = emptyView
        animationEnable = true
        isStateViewEnable = true
    }

    private fun createUserViewModelFactory(): ViewModelProvider.Factory =
        ViewModelFactory.getInstance(requireActivity().application)

    /**
     * Load-more keeps the cursor from the last page, so the request continues after the rows
     * already shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) = reloadLikers()

    fun refreshLikers() {
        // An empty cursor makes the request fetch the first page and makes onPostLikersChanged
        // replace the list rather than append to it.
        cursor = ""
        loadPostLikers()
    }

    fun reloadLikers() {
        loadPostLikers()
    }

    /**
     * binding is lateinit, so createBinding must have run before this or the first access throws.
     */
    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = likerAdapter
        // With pull-to-refresh off, a return to the first page only comes from setCurrentPost or
        // the view model's refresh tick.
        binding.smartRefreshLayout.setEnableRefresh(false)
        binding.smartRefreshLayout.setEnableLoadMore(true)
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        communityViewModel.postLikersList.observe(viewLifecycleOwner) { onPostLikersChanged(it) }
        userViewModel.updateRelationLiveData.observe(viewLifecycleOwner) { onRelationUpdated(it) }
        imViewModel.sayHiSendLiveData.observe(viewLifecycleOwner) { onSayHiSent(it) }
        communityViewModel.currentPostLiveData.observe(viewLifecycleOwner) { onCurrentPostChanged(it) }
        communityViewModel.currentPostRefreshTickLiveData.observe(viewLifecycleOwner) { onRefreshTick(it) }
    }

    override fun initListeners() {
        likerAdapter.setOnDebouncedItemClick { adapter, view, position ->
            onLikerItemClick(adapter, view, position)
        }
        likerAdapter.addOnDebouncedChildClick(R.id.follow) { adapter, view, position ->
            onFollowClick(adapter, view, position)
        }
        likerAdapter.addOnDebouncedChildClick(R.id.hi) { adapter, view, position ->
            onSayHiClick(adapter, view, position)
        }
        likerAdapter.addOnDebouncedChildClick(R.id.chat) { adapter, view, position ->
            onLikerChatClick(adapter, view, position)
        }
        likerAdapter.addOnDebouncedChildClick(R.id.avatar) { adapter, view, position ->
            onLikerHomeClick(adapter, view, position)
        }
        likerAdapter.addOnDebouncedChildClick(R.id.name) { adapter, view, position ->
            onLikerNameClick(adapter, view, position)
        }
    }

    /**
     * Any post delivered here, even the same one again, drops the old cursor and clears the
     * no-more-data flag so load-more works again; with null nothing is requested, the list is
     * emptied and load-more is closed.
     */
    fun setCurrentPost(post: ResponsePhotoWorks?) {
        currentPost = post
        cursor = ""
        binding.smartRefreshLayout.setNoMoreData(false)
        if (post != null) {
            refreshLikers()
        } else {
            likerAdapter.submitList(emptyList())
            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun loadPostLikers() {
        // Nothing is requested until a post is set.
        val post = currentPost ?: return
        communityViewModel.getPostLikers(postId = post.base_info.post_id, id = cursor)
    }

    private fun onPostLikersChanged(status: NetStatus<PageResponse<ResponsePostLiker>>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val response = status.data ?: return
                // cursor still holds the value this page was requested with, because it is
                // replaced only on the next line: a first request sent with an empty cursor gets
                // submitList, and a later request sent with the saved cursor gets addAll.
                if (!cursor.isNullOrEmpty()) likerAdapter.addAll(response.list) else likerAdapter.submitList(response.list)
                cursor = response.cursor?.cursor
                // Only has_more equal to true keeps load-more open; false, a null flag or a
                // missing cursor object all end in the no-more-data state.
                if (response.cursor?.has_more == true) {
                    binding.smartRefreshLayout.finishRefresh()
                    binding.smartRefreshLayout.finishLoadMore()
                    binding.smartRefreshLayout.setNoMoreData(false)
                } else {
                    binding.smartRefreshLayout.finishRefresh()
                    binding.smartRefreshLayout.finishLoadMore()
                    binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            // cursor is left unchanged on error, so the next load-more asks for the same page
            // again.
            NetStatus.Status.ERROR -> {
                binding.smartRefreshLayout.finishRefresh()
                binding.smartRefreshLayout.finishLoadMore()
                showToast(status.message)
            }
            else -> Unit
        }
    }

    /**
     * The pair carries the relation value first and the row position second, matching
     * updateLikerItem's parameter order.
     */
    private fun onRelationUpdated(status: NetStatus<Pair<Int, Int>>) {
        handleNetStatus(status) { pair -> updateLikerItem(pair.first, pair.second) }
        if (status.status == NetStatus.Status.ERROR) pendingRelationPosition = null
    }

    private fun updateLikerItem(isMutual: Int, position: Int) {
        // The position carried in the result identifies the row that was tapped.
        val targetPosition = position
        likerAdapter.updateRelationType(targetPosition, isMutual)
        pendingRelationPosition = null
    }

    private fun onSayHiSent(status: NetStatus<Boolean>) {
        handleNetStatus(status) {
            updateSayHiItem()
        }
        if (status.status == NetStatus.Status.ERROR) pendingSayHiPosition = null
    }

    private fun updateSayHiItem() {
        // The row comes from the stored pending position, since the result is only a Boolean; if
        // no row is stored, nothing is cleared.
        pendingSayHiPosition?.let { position -> likerAdapter.clearSayHiEntry(position) }
        pendingSayHiPosition = null
    }

    private fun onCurrentPostChanged(post: ResponsePhotoWorks?) = setCurrentPost(post)

    private fun onRefreshTick(tick: Long?) = refreshIfPostLoaded()

    /**
     * Whole-row, avatar and name taps all lead to the same profile screen.
     */
    private fun onLikerItemClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        openUserHome(item)
    }

    private fun onFollowClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        // Rows without a user are ignored, so no request goes out and no pending row is recorded.
        val user = item.user ?: return
        pendingRelationPosition = position
        // The row position travels with the request so that the result pair can name the row to
        // update.
        userViewModel.updateRelation(true, user.user_base_info.uid, 1, position)
    }

    private fun onSayHiClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        val user = item.user ?: return
        // The view model sends nothing while a say-hi is in flight, so a row stored earlier stays
        // the one its result clears.
        pendingSayHiPosition = pendingSayHiPosition ?: position
        imViewModel.sendSayHi(true, user.user_base_info.uid)
    }

    private fun onLikerChatClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        openChat(item)
    }

    private fun onLikerHomeClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        openUserHome(item)
    }

    private fun onLikerNameClick(adapter: BaseQuickAdapter<ResponsePostLiker, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        openUserHome(item)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh is disabled at setup, so this only closes the refresh state if it is
        // started anyway.
        refreshLayout.finishRefresh()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VFragmentCommunityDetailLikersBinding.inflate(inflater, container, false)
        return binding
    }

    private fun openChat(item: ResponsePostLiker) {
        val user = item.user ?: return
        // The chat screen takes the uid as a string.
        ChattingActivity.openUserChatClearTop(requireContext(), user.user_base_info.uid.toString())
    }

    private fun openUserHome(item: ResponsePostLiker) {
        val user = item.user ?: return
        UserHomePageActivity.startFromUser(requireContext(), user.user_base_info)
    }

    private fun refreshIfPostLoaded() {
        // A tick that arrives before any post is set does nothing.
        if (currentPost == null) return
        refreshLikers()
    }
}
