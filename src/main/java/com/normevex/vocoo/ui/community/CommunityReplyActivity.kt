/*
 * Shows one community comment with its paged replies and lets the user reply to a reply, like the
 * comment or replies, delete them and open author profiles. The activity starts with no extras;
 * the work and comment come in a "KEY_REPLY" EventBus pair, and the lateinit fields stay unset
 * until it arrives. After that, initExtras sends taps to CommunityViewModel, and the LiveData
 * observers in initAdapters write the results back into the header views and the adapter. A tapped
 * reply is stored as the send target and as the view that scrollInputPanel keeps above the
 * keyboard. Refresh and load-more both page through the shared cursor.
 */
package com.normevex.vocoo.ui.community

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.widget.text.CustomTextView
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VActivityCommunityReplyBinding
import com.normevex.vocoo.ktx.adjustViewForKeyboard
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.showKeyboard
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.models.remote.response.ResponseCommunityReply
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.ui.common.DividerItemDecoration
import com.normevex.vocoo.ui.common.ResultActivity
import com.normevex.vocoo.ui.common.RoundedItemDecoration
import com.normevex.vocoo.ui.community.adapter.ClickableSpanMovementMethod
import com.normevex.vocoo.ui.community.adapter.CommunityCommentReplyAdapter
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.TimeFormatUtils.formatChatTimeWithDate
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import common.utils.SoftKeyboardUtils
import common.utils.LogHelper
import common.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CommunityReplyActivity : ResultActivity(), OnRefreshLoadMoreListener {
    companion object {
        private const val TAG = "CommunityReplyActivity"
        /**
         * Held in the companion, so one instance serves the comment TextView of every open
         * instance of this screen.
         */
        private val movementMethod = ClickableSpanMovementMethod() // 复用的 TextMovementMethod

        /**
         * Passes no data in the Intent, so the caller has to post the "KEY_REPLY" event that
         * initAdapters observes, or the screen stays empty.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CommunityReplyActivity::class.java))
        }
    }

    /**
     * Built through the shared ViewModelFactory, so it survives configuration changes along with
     * the activity's ViewModelStore.
     */
    private val communityViewModel: CommunityViewModel by viewModels { ViewModelFactory.getInstance(application) }

    private val replyAdapter: CommunityCommentReplyAdapter by lazy { createReplyAdapter() }
    /**
     * Stays -1 until a reply row is tapped, and Send does nothing while it is negative.
     */
    private var replyTargetPosition: Int = -1
    /**
     * Captured at tap time, so Send still addresses the tapped reply if inserts or deletions later
     * shift adapter positions.
     */
    private var replyTargetItem: ResponseCommunityReply? = null
    /**
     * Stays null until a reply is tapped, and the keyboard callback does no scrolling before that.
     */
    private var pendingReplyView: View? = null
    /**
     * Makes sure a comment-deletion result posts the detail refresh and calls finish only once,
     * even if the LiveData emits again.
     */
    private var finishRequested: Boolean = false
    /**
     * Assigned in createBinding, and every view access in this class goes through it.
     */
    lateinit var binding: VActivityCommunityReplyBinding //viewBinding

    // 方便在观察VieWModel时绑定数据
    lateinit var responseCommunityComment: ResponseCommunityComment
    lateinit var photoWorks: ResponsePhotoWorks


    /**
     * 键盘弹出/收起时调整输入面板上方内容的位置：
     * - container: 输入面板（inputPanel），其 tag 缓存上一次的键盘高度
     * - fallbackHeightProvider: 被回复的条目 view，希望其底部不被输入面板遮挡
     * - recycler: 回复列表（RecyclerView），用于计算可滚动范围
     * - keyboardHeight: adjustViewForKeyboard 回调的键盘高度（像素）。键盘弹出为正值；收起为0
     *
     * 行为说明：
     * 1) 键盘收起(height=0)：重置外层布局的平移，并清除缓存的高度
     * 2) 已有缓存高度：按本次与上次高度之差滚动外层布局
     * 3) 首次弹出：计算面板顶部与条目底部的距离 ppx，若滚动后仍在列表可滚动范围内则滚动外层布局，
     *    否则在 ppx<=0 时通过 translationY 平移外层布局
     */
    private fun scrollInputPanel(
        container: View,
        fallbackHeightProvider: View,
        recycler: RecyclerView,
        keyboardHeight: Float,
    ) {
        // Reads the lateinit property once into a local, which throws if createBinding has not run
        // yet.
        val binding = binding
        // 键盘收起：重置外层位移，并清空缓存
        if (keyboardHeight == 0f) {
            // Both translationY and scroll are reset, because the first-show branch below may have
            // used either one.
            binding.coordinatorLayout.translationY = 0f
            binding.coordinatorLayout.scrollTo(0, 0)
            container.setTag(AppResources.ViewIds.tag_keyboard_height, null)
            return
        }
        // 获取上一次缓存的键盘高度（Float），用来计算本次差值 diff
        val lastTranslation = container.getTag(AppResources.ViewIds.tag_keyboard_height) as? Float
        // 非首次：根据 diff 调整
        if (lastTranslation != null) {
            // diff = 上次缓存高度 - 本次键盘高度
            val diff = lastTranslation - keyboardHeight
            // The values are the panel's (negative) translation. Example: a cached -800 and a new
            // -900 scroll by 100. A shrinking keyboard gives a negative diff and scrolls back.
            binding.coordinatorLayout.scrollBy(0, diff.toInt())
            // The diff path applies only after the first-show branch has cached a height.
            return
        }
        // 第一次弹出（没有缓存）：
        // ppx = 面板在屏幕上的顶部 - 条目在屏幕上的底部 + keyboardHeight
        val panelLoc = IntArray(2)
        container.getLocationOnScreen(panelLoc)
        val panelBottomInScreen = panelLoc[1]

        val convLoc = IntArray(2)
        fallbackHeightProvider.getLocationOnScreen(convLoc)
        val convBottomInScreen = convLoc[1] + fallbackHeightProvider.height

        // The panel's top comes from getLocationOnScreen, despite the variable name. For example,
        // panel top 1000, item bottom 1300 and keyboardHeight -500 give ppx = -800.
        val ppx = (panelBottomInScreen - convBottomInScreen) + keyboardHeight
        // 若滚动后的偏移仍在 [0, maxOffset] 内则滚动外层布局；缓存本次 keyboardHeight
        val total = recycler.computeVerticalScrollRange()
        val offset = recycler.computeVerticalScrollOffset()
        val maxOffset = total - recycler.height // 页面可滚动的最大距离
        // Continuing the example, offset 200 gives willRemaining 1000. With maxOffset 1500 that is
        // in range, so the layout scrolls by 800.
        val willRemaining = offset - ppx.toInt()
        // The height is cached before either branch, so every later non-zero height takes the diff
        // path, whichever way the first one was handled.
        container.setTag(AppResources.ViewIds.tag_keyboard_height, keyboardHeight)

        if (willRemaining >= 0 && willRemaining <= maxOffset) {
            binding.coordinatorLayout.scrollBy(0, -ppx.toInt())
            return
        }

        // 超出可滚动范围时，改用 translationY 上移
        if (ppx <= 0f) {
            // A positive ppx with the scroll out of range leaves the layout unmoved.
            binding.coordinatorLayout.translationY = ppx
        }
    }

    /**
     * 绑定评论内容：
     * - 当前用户是作品作者或评论作者时，将"删除"作为末尾片段追加到评论内容之后（"  删除"）
     * - 通过 ClickableSpan + ForegroundColorSpan 为“删除”着色并添加点击事件，点击后弹出删除确认框
     */
    private fun bindCommentContent() {
        // The comment's author or the work's author may delete. A null work author id can only
        // match when the current user id compares equal to null.
        val currentUserId = UserSessionManager.getInstance().getUserId()
        val photoAuthorId = photoWorks.user?.user_base_info?.uid
        val commentAuthorId = responseCommunityComment.base_info.user_id
        // Passing false makes setContentWithClickableAction show plain text with no delete span.
        val isOperableByCurrentUser = currentUserId == photoAuthorId || currentUserId == commentAuthorId

        val deleteText = getString(AppResources.StringIds.delete)
        val deleteColor = getColor(AppResources.ColorRes.delete_action)
        val tv: CustomTextView = binding.commentContent

        // 仅操作者可见该“删除”选项
        tv.setContentWithClickableAction(
            originalText = responseCommunityComment.base_info.content,
            showDeleteOption = isOperableByCurrentUser,
            deleteText = deleteText,
            deleteColor = deleteColor
        ) {
            // 点击“删除”时弹出对话框
            CommDialogFragment.newWithButtons(
                "",
                getFormattedString(AppResources.StringIds.delete_confirm_message),
                getFormattedString(AppResources.StringIds.delete),
                getFormattedString(AppResources.StringIds.cancel),
                object : CommDialogFragment.ConfirmCancelListener {
                    // The result comes back through deleteCommentState, whose observer refreshes
                    // the detail page and closes this screen.
                    override fun onConfirm() {
                        communityViewModel
                            .deleteComment(
                                photoWorks.base_info.post_id,
                                responseCommunityComment.base_info.comment_id,
                                -1
                            )
                    }

                    override fun onCancel() {
                        // 取消时不处理
                    }
                }
            ).show(supportFragmentManager, "DeleteCommentInReplyPageDialog")
        }
    }

    /**
     * 为 TextView 设置带可点击片段的文本：在原文末追加 "  {deleteText}"，并给 deleteText 绑定点击与颜色
     */
    private fun TextView.setContentWithClickableAction(
        originalText: String,
        showDeleteOption: Boolean,
        deleteText: String,
        deleteColor: Int,
        onDeleteClick: () -> Unit
    ) {
        // The view can be bound more than once, once per KEY_REPLY event. Clearing movementMethod
        // keeps an earlier clickable span from working on plain text.
        if (!showDeleteOption) {
            // 不显示删除入口时，取消 span、关闭点击/长按并阻止选择
            this.movementMethod = null
            this.isClickable = false
            this.isLongClickable = false
            this.isFocusable = false
            this.text = originalText
            return
        }

        // Two spaces separate the content from the action. For example, "hi" and "Del" give "hi
        // Del", of length 7.
        var appended = "$originalText  $deleteText"

        val spannable = SpannableString(appended)
        // In the example the span covers indices 4 to 7, exactly the appended delete text.
        val deleteStart = appended.length - deleteText.length
        val deleteEnd = appended.length

        // 设置删除文字颜色
        spannable.setSpan(
            ForegroundColorSpan(deleteColor),
            deleteStart,
            deleteEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // 设置点击事件
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onDeleteClick()
            }

            // ClickableSpan paints link colour and an underline by default, and this override
            // replaces both with deleteColor and no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = deleteColor
                ds.isUnderlineText = false
            }
        }, deleteStart, deleteEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 使用复用的 TextMovementMethod，并禁用 TextView 级别的点击/长按交互，保证由内部 span 独立处理
        this.movementMethod = CommunityReplyActivity.movementMethod
        // With the view itself not clickable or focusable, only the span's onClick reacts, through
        // the shared movement method.
        this.isClickable = false
        this.isLongClickable = false
        this.isFocusable = false
        this.highlightColor = Color.TRANSPARENT // 点击时不显示高亮
        this.text = spannable
    }

    /**
     * Asks for the next page from the current cursor. Results come through communityReplyList and
     * are appended there.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        communityViewModel.getReplyList(
            responseCommunityComment.base_info.comment_id,
            cursorId = cursor
        )
    }

    /**
     * Also stores the binding in the field, because all later lifecycle methods read it from
     * there.
     */
    override fun createBinding(): ViewBinding {
        binding = VActivityCommunityReplyBinding.inflate(layoutInflater)
        return binding
    }



    /**
     * Only ACTION_DOWN is examined, and every event is still passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            val bottomRect = Rect()
            binding.commentSend.getGlobalVisibleRect(bottomRect)
            val sx = ev.rawX.toInt()
            val sy = ev.rawY.toInt()
            // A tap on Send keeps the keyboard open here, and Send's click handler hides it itself
            // after checking the input.
            if (bottomRect.contains(sx, sy)) {
                // 命中发送按钮：直接分发，不收起键盘
                return super.dispatchTouchEvent(ev)
            }

            // Only a focused EditText triggers hiding, and the keyboard that gets hidden is always
            // inputEdit's.
            if (v is EditText) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                val x = sx
                val y = sy
                if (!rect.contains(x, y)) {
                    SoftKeyboardUtils.hideKeyboard(binding.inputEdit, this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the cursor first, so refresh and load-more differ only in the cursor they pass.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        cursor = ""
        communityViewModel.getReplyList(
            responseCommunityComment.base_info.comment_id,
            cursorId = cursor
        )
    }

    override fun initListeners() {
        binding.topBar.applyStatusBarPadding()
        binding.bottom.applyBottomInsetPadding()
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // Setting the adapter here creates the lazy replyAdapter before initExtras registers its
        // click handlers on it.
        binding.recyclerView.adapter = replyAdapter
        val ll = binding.inputPanel

        // The callback runs on every keyboard height change. It scrolls only once a reply row has
        // set pendingReplyView.
        adjustViewForKeyboard(ll) { height ->
            pendingReplyView?.let { scrollInputPanel(ll, it, binding.recyclerView, height) }
        }



        val spacing = intDpToPx(8)     // 8dp
        val lineColor = com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.reply_item_background)
        val itemDecoration = RoundedItemDecoration(spacing.toFloat(), lineColor)
        // This activity receives both refresh and load-more callbacks from the layout.
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        binding.recyclerView.addItemDecoration(itemDecoration)

        // RecyclerView 分隔线
        val divider = DividerItemDecoration(
            color = com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.divider),
            dividerHeight = intDpToPx(1).toFloat(), // 1dp
            paddingStart = intDpToPx(32).toFloat(), // 左侧缩进
            paddingEnd = intDpToPx(8).toFloat()
        )
        binding.recyclerView.addItemDecoration(divider)
    }

    override fun initAdapters() {
        // Observed on lifecycleScope, so the subscription ends with the activity. Each event
        // rebinds the whole header.
        EventBus.observe(
            "KEY_REPLY",
            this.lifecycleScope
        ) { data: Pair<ResponsePhotoWorks, ResponseCommunityComment> ->
            // 初始化数据
            // 绑定评论详情数据
            data.first.user?.let { binding.topBarAvatar.bindAvatar(it) }
            LogHelper.verbose(TAG, data.second.user.user_base_info.avatar)
            binding.avatar.bindAvatar(data.second.user)
            // Every other handler reads these two fields, and they are assigned only inside this
            // callback.
            photoWorks = data.first
            responseCommunityComment = data.second
            // Passes the work's author id to the adapter.
            this.replyAdapter.targetUserId = photoWorks.user?.user_base_info?.uid
            photoWorks.user?.let { binding.name.setNickname(it) }
            binding.commentName.setNickname(responseCommunityComment.user)
            bindCommentContent()
            // created_at is converted to Long and handed straight to formatChatTimeWithDate.
            binding.commentTime.text = formatChatTimeWithDate(responseCommunityComment.base_info.created_at.toLong())
            binding.replyLikeCount.text = responseCommunityComment.base_info.likes_count.toString()
            // Shows only the refresh animation without calling onRefresh, so the first page is
            // requested directly below with the cursor unchanged.
            binding.smartRefreshLayout.autoRefreshAnimationOnly()
            communityViewModel.getReplyList(
                responseCommunityComment.base_info.comment_id,
                cursorId = cursor
            )
            binding.commentLike.isSelected = responseCommunityComment.is_liked
        }
        // The first lambda replaces the adapter contents and the second appends.
        // handleNetPageStatus picks between them and drives smartRefreshLayout.
        communityViewModel.communityReplyList
            .observe(this) { status ->
                handleNetPageStatus(status, binding.smartRefreshLayout,
                    { data -> replyAdapter.submitList(data.list) },
                    { data -> replyAdapter.addAll(data.list) })
            }
        communityViewModel.responseCommunityReply
            .observe(this) { it ->
                handleNetStatus(it) {
                    // The second element of the pair is the reply just created.
                    val responseCommunityReply = it.second
                    // 评论尚无回复时，以本条回复填充
                    if (responseCommunityComment.reply == null) {
                        responseCommunityComment.reply = responseCommunityReply
                    }
                    // The new reply goes in at index 0 and the list scrolls to it, so it is
                    // visible at once.
                    replyAdapter.add(0, responseCommunityReply)
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        communityViewModel.likeCommentState.observe(this) { it ->
            //点赞成功时刷新这条数据
            handleNetStatus(it) {
                // The count is added to the stored total, so it acts as a delta. For example, 5
                // likes and a count of 1 show 6.
                val count = it.second
                val isLiked = it.third
                responseCommunityComment.base_info.likes_count += count
                responseCommunityComment.is_liked = isLiked
                binding.replyLikeCount.text = responseCommunityComment.base_info.likes_count.toString()
                binding.commentLike.isSelected = responseCommunityComment.is_liked
            }
        }
        communityViewModel.likeReplyState.observe(this) { it ->
            //点赞回复成功时刷新这条数据
            handleNetStatus(it) {
                // 获取点赞结果的三元组数据
                val position = it.first
                val count = it.second
                val isLiked = it.third
                // The position comes from the request made in the replyLike or replyLikeCount
                // handler. getItem may return null, in which case nothing is updated.
                val item = replyAdapter.getItem(position)
                if (item != null) {
                    item.is_liked = isLiked
                    item.base_info.likes_count += count
                    // The payload makes RecyclerView do a partial rebind of that row instead of a
                    // full rebind.
                    replyAdapter.notifyItemChanged(position, 0)
                }
            }
        }
        // The guards ignore results that arrive before KEY_REPLY, results for another comment, and
        // repeated emissions.
        communityViewModel.deleteCommentState.observe(this) { it ->
            handleNetStatus(it) { data ->
                if (!::responseCommunityComment.isInitialized) return@handleNetStatus
                if (data.commentId != responseCommunityComment.base_info.comment_id) return@handleNetStatus
                if (finishRequested) return@handleNetStatus
                finishRequested = true
                // Posts the work's post id so a listening detail screen can reload, then closes
                // this page.
                EventBus.post(
                    "KEY_COMMUNITY_DETAIL_REFRESH",
                    photoWorks.base_info.post_id,
                    lifecycleScope,
                    0
                )
                finish()
            }
        }
        // Results for other comments, or results that arrive before KEY_REPLY, are ignored.
        communityViewModel.deleteReplyState.observe(this) { it ->
            handleNetStatus(it) { data ->
                if (!::responseCommunityComment.isInitialized) return@handleNetStatus
                if (data.commentId != responseCommunityComment.base_info.comment_id) return@handleNetStatus
                // The reply is looked up by id first, because the position sent with the request
                // may be stale. The stored position is used only when the id is not found.
                val idx = replyAdapter.items.indexOfFirst { it.base_info.reply_id == data.replyId }
                val finalIdx = if (idx >= 0) idx else data.position
                // The range check makes an out-of-range fallback position a no-op instead of a
                // crash.
                if (finalIdx in 0 until replyAdapter.itemCount) replyAdapter.removeAt(finalIdx)
            }
        }
    }

    /**
     * Every handler here reads photoWorks and responseCommunityComment, so it assumes KEY_REPLY
     * has already been handled.
     */
    override fun initExtras() {
        replyAdapter
            .onReplyClick = { reply: ResponseCommunityReply, pos: Int ->
            CommDialogFragment.newWithButtons(
                "",
                getFormattedString(AppResources.StringIds.delete_confirm_message),
                getFormattedString(AppResources.StringIds.delete),
                getFormattedString(AppResources.StringIds.cancel),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        // A reply without an id closes the dialog without sending a delete
                        // request.
                        val rid = reply.base_info.reply_id ?: return
                        communityViewModel.deleteReply(
                            photoWorks.base_info.post_id,
                            responseCommunityComment.base_info.comment_id,
                            rid,
                            pos
                        )
                    }

                    override fun onCancel() { }
                }
            ).show(supportFragmentManager, "DeleteReplyInReplyPageDialog")
        }

        // 点击回复按钮：记录回复目标并弹出键盘
        replyAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyContent) { _, view, position ->
            pendingReplyView = view
            // The target item is stored along with the position, so Send addresses the item
            // that was tapped even if positions shift later.
            binding.inputEdit.setText("")
            // The position only marks that a target exists. The item stored next is what Send
            // actually uses.
            replyTargetPosition = position
            replyTargetItem = replyAdapter.getItem(position)
            binding.inputEdit.showKeyboard()
        }


        // Send goes ahead only with non-blank input and a tapped target. The new reply comes back
        // through responseCommunityReply.
        binding.commentSend.setOnClickListener {
            val inputText = binding.inputEdit.text
            if (inputText.isBlank()) {
                ToastUtils.showToastResId(AppResources.StringIds.reply_input_empty)
            } else {

                SoftKeyboardUtils.hideKeyboard(binding.inputEdit, this)
                if (replyTargetPosition >= 0) {
                    // 获取点击位置的数据源
                    val clickedItem = replyTargetItem
                    if (clickedItem != null) {
                        // The reply is addressed to the author of the tapped reply, under the
                        // comment shown in the header.
                        communityViewModel.sendReply(
                            photoWorks.base_info.post_id,
                            clickedItem.from_user.user_base_info.uid,
                            binding.inputEdit.text.toString(),
                            replyToCid = responseCommunityComment.base_info.comment_id,
                            replyId = clickedItem.base_info.reply_id,
                            replyToUid = clickedItem.from_user.user_base_info.uid,
                            replyToMonikerData = clickedItem.from_user
                        )
                    }
                }

            }
        }

        // Asks for the opposite of the current is_liked state. The displayed count changes only
        // when likeCommentState reports back.
        binding.commentLike.setDebouncedClickListener {
            communityViewModel.likeComment(
                commentId = responseCommunityComment.base_info.comment_id,
                isLike = !responseCommunityComment.is_liked
            )
        }


        // The like icon and the like count share the same handler, so tapping either one toggles
        // the like.
        replyAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyLike) { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                communityViewModel.likeReply(
                    position = position,
                    replyId = item.base_info.reply_id,
                    isLike = !item.is_liked
                )
            }
        }
        replyAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyLikeCount) { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                communityViewModel.likeReply(
                    position = position,
                    replyId = item.base_info.reply_id,
                    isLike = !item.is_liked
                )
            }
        }

        // The avatar and the name both open the reply author's home page.
        replyAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyAvatar) { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                UserHomePageActivity.startFromUser(
                    this,
                    item.from_user.user_base_info
                )
            }
        }
        replyAdapter.addOnDebouncedChildClick(AppResources.ViewIds.replyFromName) { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                UserHomePageActivity.startFromUser(
                    this,
                    item.from_user.user_base_info
                )
            }
        }
    }

    /**
     * Runs once, through the lazy delegate on replyAdapter.
     */
    private fun createReplyAdapter(): CommunityCommentReplyAdapter {
        return CommunityCommentReplyAdapter()
    }
}
