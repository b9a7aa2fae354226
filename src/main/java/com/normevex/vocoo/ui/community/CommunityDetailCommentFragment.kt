/*
 * Shows the comment list of one community post and keeps it in step with results from a
 * CommunityViewModel shared with the host activity. A post arrives through setCurrentPost or
 * currentPostLiveData, which resets paging and requests the first page; later pages come from
 * load-more. Like, reply, delete and first-reply results come back as LiveData and are patched
 * into adapter items in place. Row clicks either call the view model, open other screens, or go to
 * the host through CommentActionListener, and the host also learns of comment count changes.
 * setCurrentPost and the reload methods use binding, so they must run only after createBinding.
 */
package com.normevex.vocoo.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VFragmentCommunityDetailCommentBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.community.adapter.CommunityCommentAdapter
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.community.DeleteCommentResult
import com.normevex.vocoo.viewmodel.community.DeleteReplyResult
import com.normevex.vocoo.viewmodel.community.FetchFirstReplyResult
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CommunityDetailCommentFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Implemented by the host activity; onAttach picks it up by casting the context, so a host
     * that does not implement it simply gets no callbacks.
     */
    interface CommentActionListener {
        fun onCommentClick(position: Int, comment: ResponseCommunityComment)
        fun onCommentChildClick(position: Int, view: View)
        fun onCommentLongClick(position: Int, comment: ResponseCommunityComment)
        fun onCommentCountChanged(delta: Int)
    }

    /**
     * Assigned in createBinding; recyclerView and every method that touches the refresh layout
     * throw if called before that.
     */
    private lateinit var binding: VFragmentCommunityDetailCommentBinding
    private var currentPost: ResponsePhotoWorks? = null

    /**
     * Scoped to the activity, so requests started by the host or by other fragments on the same
     * view model also deliver their results to the observers below.
     */
    private val viewModel by activityViewModels<CommunityViewModel>(factoryProducer = {
        ViewModelFactory.getInstance(requireActivity().application)
    })

    /**
     * Lazy because requireContext is only valid after attach; the adapter shows it as its state
     * view while the list is empty.
     */
    private val emptyView by lazy {
        MessageEmptyView(requireContext()).apply {
            bind(MessageConfig.Common(customOffsetY = dpToPxApp(20)))
        }
    }
    private val commentAdapter by lazy {
        CommunityCommentAdapter().apply {
            stateView = emptyView
            animationEnable = true
            isStateViewEnable = true
        }
    }

    private var listener: CommentActionListener? = null

    val recyclerView: RecyclerView
        get() = binding.recyclerView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        binding = VFragmentCommunityDetailCommentBinding.inflate(inflater, container, false)
        return binding
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CommentActionListener
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = commentAdapter
        // Pull-to-refresh is turned off and only load-more is used; onRefresh therefore just
        // closes the header.
        binding.smartRefreshLayout.setEnableRefresh(false)
        binding.smartRefreshLayout.setEnableLoadMore(true)
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first page replaces the adapter list and later pages are appended;
        // handleNetPageStatus also drives the refresh layout state.
        viewModel.communityCommentList.observe(viewLifecycleOwner) { status ->
            handleNetPageStatus(
                status,
                binding.smartRefreshLayout,
                onRefresh = { response -> commentAdapter.submitList(response.list) },
                onLoad = { response -> commentAdapter.addAll(response.list) },
            )
        }
        // The result carries the row position captured when the request was made, the count change
        // and the new liked flag; for example, delta 1 on a reply showing 4 likes makes it 5.
        viewModel.likeReplyState.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { (position, delta, liked) ->
                commentAdapter.getItem(position)?.let { item ->
                    item.reply?.let {
                        it.base_info.likes_count += delta
                        it.is_liked = liked
                    }
                    // Sent with EVENT_LIKED_REFRESH as payload; the other notifyItemChanged calls
                    // here send no payload.
                    commentAdapter.notifyItemChanged(position, EVENT_LIKED_REFRESH)
                }
            }
        }
        viewModel.likeCommentState.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { (position, delta, liked) ->
                commentAdapter.getItem(position)?.let {
                    it.base_info.likes_count += delta
                    it.is_liked = liked
                    commentAdapter.notifyItemChanged(position, EVENT_LIKED_REFRESH)
                }
            }
        }
        // A newly posted comment goes to the top; the scroll is posted so it runs after the insert
        // has been laid out.
        viewModel.communityComment.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { comment ->
                commentAdapter.add(0, comment) {
                    binding.recyclerView.post {
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
                listener?.onCommentCountChanged(1)
            }
        }
        // The result pairs a row position with the new reply. The reply becomes the preview only
        // when the comment had none, but reply_count grows either way.
        viewModel.responseCommunityReply.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) {
                val item = commentAdapter.getItem(it.first)
                if (item != null) {
                    if (item.reply == null) {
                        item.reply = it.second
                    }
                    item.base_info.reply_count++
                }
                commentAdapter.notifyItemChanged(it.first)
            }
        }
        viewModel.currentPostLiveData.observe(viewLifecycleOwner) { post ->
            setCurrentPost(post)
        }
        // A tick with no post set is ignored, since there is nothing to load.
        viewModel.currentPostRefreshTickLiveData.observe(viewLifecycleOwner) {
            reloadCommentsIfPost()
        }
        viewModel.deleteCommentState.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { data ->
                handleDeleteComment(data)
            }
        }
        viewModel.deleteReplyState.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { data ->
                handleDeleteReply(data)
            }
        }
        viewModel.fetchFirstReplyState.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { data ->
                handleFetchFirstReply(data)
            }
        }
    }

    override fun initListeners() {
        commentAdapter.commentClickListener = commentClick@{ data, position ->
            val listener = listener ?: return@commentClick
            listener.onCommentLongClick(position, data)
        }
        commentAdapter.replyClickListener = replyClick@{ data, position ->
            val listener = listener
            if (listener == null) return@replyClick
            listener.onCommentClick(position, data)
        }
        // The icon and the count both toggle the like and ask for the opposite of the current
        // state; the item itself changes only when likeCommentState reports back.
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.like, block = { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@addOnDebouncedChildClick
            viewModel.likeComment(position = position, commentId = item.base_info.comment_id, isLike = !item.is_liked)
        })
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.likeCount, block = { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                viewModel.likeComment(position = position, commentId = item.base_info.comment_id, isLike = !item.is_liked)
            }
        })
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyLike, block = { adapter, _, position ->
            adapter.getItem(position)?.reply?.let { likedReply ->
                viewModel.likeReply(position = position, replyId = likedReply.base_info.reply_id, isLike = !likedReply.is_liked)
            }
        })
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyLikeCount, block = { adapter, _, position ->
            adapter.getItem(position)?.reply?.let { likedReply ->
                viewModel.likeReply(position = position, replyId = likedReply.base_info.reply_id, isLike = !likedReply.is_liked)
            }
        })
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.avatar, block = { adapter, _, position ->
            adapter.getItem(position)?.user?.let { author -> UserHomePageActivity.startFromUser(requireContext(), author.user_base_info) }
        })
        commentAdapter.addOnDebouncedChildClick(
            AppResources.ViewIds.name,
            block = { adapter, _, position ->
                adapter.getItem(position)?.user?.let { author ->
                    UserHomePageActivity.startFromUser(requireContext(), author.user_base_info)
                }
            },
        )
        // The post and the tapped comment are posted under KEY_REPLY before the reply screen is
        // started.
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.reply, block = { adapter, _, position ->
            EventBus.post(KEY_REPLY, currentPost to adapter.getItem(position), viewLifecycleOwner.lifecycleScope)
            CommunityReplyActivity.start(requireContext())
        })
        // The clicked view is handed to the host along with the position.
        commentAdapter.addOnDebouncedChildClick(AppResources.ViewIds.commentMore, block = { _, view, position ->
            listener?.onCommentChildClick(position, view)
        })
    }

    override fun onDetach() {
        // Cleared so no callbacks reach a host this fragment is no longer attached to.
        listener = null
        super.onDetach()
    }

    fun setCurrentPost(post: ResponsePhotoWorks?) {
        currentPost = post
        // Gives the adapter the post author's uid, or null when there is no post.
        commentAdapter.currentUserId = post?.user?.user_base_info?.uid
        cursor = ""
        binding.smartRefreshLayout.setNoMoreData(false)
        // Skips the request when there is nothing to fetch. With comments_count 0 the list is
        // emptied and load-more is marked finished with no more data.
        if (post != null && post.base_info.comments_count > 0) {
            reloadComments()
        } else {
            commentAdapter.submitList(emptyList())
            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun reloadCommentsIfPost() {
        if (currentPost == null) return
        reloadComments()
    }

    /**
     * Clears cursor and the no-more-data flag, so the request is made as a fresh start instead of
     * continuing from the last page.
     */
    fun reloadComments() {
        cursor = ""
        binding.smartRefreshLayout.setNoMoreData(false)
        loadComments()
    }

    /**
     * Does nothing without a post; the request carries the post id and whatever cursor currently
     * holds.
     */
    private fun loadComments() {
        currentPost?.let {
            viewModel.getCommunityComment(it.base_info.post_id, id = cursor)
        }
    }

    /**
     * Unlike reloadComments it keeps cursor, so it continues paging from the current position.
     */
    fun refreshCommentList() {
        loadComments()
    }

    fun getCommentAt(position: Int): ResponseCommunityComment? {
        return commentAdapter.getItem(position)
    }

    /**
     * The id is tried first because positions shift after inserts and removals. The stored
     * position is used only if it is still in range. For example, an unknown id with fallback 5
     * and 3 items gives -1.
     */
    private fun findCommentPosition(commentId: String, fallbackPosition: Int): Int {
        val indexById = commentAdapter.items.indexOfFirst { it.base_info.comment_id == commentId }
        if (indexById >= 0) return indexById
        return fallbackPosition.takeIf { it in 0 until commentAdapter.itemCount } ?: -1
    }

    /**
     * Nothing is removed and the count is left unchanged when the comment is no longer found.
     */
    private fun handleDeleteComment(data: DeleteCommentResult) {
        val index = findCommentPosition(data.commentId, data.position)
        if (index >= 0) {
            commentAdapter.removeAt(index)
            listener?.onCommentCountChanged(-1)
        }
    }

    /**
     * The preview reply is always cleared, because it may be the reply just deleted. If replies
     * remain, for example reply_count 2 dropping to 1, the first reply is fetched again using the
     * index found by id.
     */
    private fun handleDeleteReply(data: DeleteReplyResult) {
        val index = findCommentPosition(data.commentId, data.position)
        if (index < 0) return
        commentAdapter.getItem(index)?.let { comment ->
            comment.base_info.reply_count--
            if (comment.base_info.reply_count <= 0) {
                comment.reply = null
                commentAdapter.notifyItemChanged(index)
            } else {
                comment.reply = null
                commentAdapter.notifyItemChanged(index)
                viewModel.fetchFirstReply(data.commentId, position = index)
            }
        }
    }

    /**
     * The count is checked again because it can reach zero while the fetch is pending; in that
     * case the fetched reply is dropped.
     */
    private fun handleFetchFirstReply(data: FetchFirstReplyResult) {
        val index = findCommentPosition(data.commentId, data.position)
        if (index < 0) return
        commentAdapter.getItem(index)?.let { comment ->
            if (comment.base_info.reply_count <= 0) {
                comment.reply = null
            } else {
                comment.reply = data.firstReply
            }
            commentAdapter.notifyItemChanged(index)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
    }

    /**
     * Requests the next page at the current cursor.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshCommentList()
    }

    companion object {
        private const val KEY_REPLY = "KEY_REPLY"
        /**
         * Payload for like-only row updates.
         */
        private const val EVENT_LIKED_REFRESH = 0
    }
}
