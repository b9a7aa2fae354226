/*
 * Shows one community photo post and lets the user like, favorite, follow its author, comment and
 * reply. The post arrives through an EventBus event. It is kept in `photoWorks`, bound to the
 * header, banner and bottom bar, and used to build a pager: a comment tab, plus a likers tab when
 * the viewer wrote the post. View-model results then change the counts on that same object in
 * place, and each change rebinds the bottom bar and the tab titles. Reply state (`replyPosition`,
 * `replyTargetView`) is set by comment-fragment callbacks and read both by the send button and by
 * the keyboard-driven scrolling that keeps the replied item in view.
 */
package com.normevex.vocoo.ui.community

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.google.android.material.appbar.AppBarLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VActivityCommunityDetailBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.adjustViewForKeyboard
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.showKeyboardDelayed
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.ui.adapter.ImageViewAdapter
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.ResultActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.TimeFormatUtils
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.youth.banner.indicator.CircleIndicator
import common.http.models.NetStatus
import common.utils.SoftKeyboardUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import java.util.Locale

/**
 * Gets refresh and load-more callbacks from the refresh layout, and comment clicks and count
 * changes from the comment fragment through `CommentActionListener`.
 */
class CommunityDetailActivity : ResultActivity(), OnRefreshLoadMoreListener,
    CommunityDetailCommentFragment.CommentActionListener {

    private val TAG = "CommunityDetailActivity"
    private lateinit var binding: VActivityCommunityDetailBinding

    /**
     * Pages for the view pager, rebuilt by `setupPager`; index 0 is always the comment fragment.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Tab titles read live by the navigator adapter's `getCount` and `getTitleView`;
     * `updateTitles` refills this same list, so the adapter keeps seeing it.
     */
    private val titles = mutableListOf<String>()
    private val userViewModel: UserViewModel by viewModels { ViewModelFactory.getInstance(application) }
    private val communityViewModel: CommunityViewModel by viewModels { ViewModelFactory.getInstance(application) }

    /**
     * Null until the first "KEY_COMMUNITY" event arrives; every handler that reads it returns
     * early while it is null.
     */
    private var photoWorks: ResponsePhotoWorks? = null
    private var commentFragment: CommunityDetailCommentFragment? = null
    private var likersFragment: CommunityDetailLikersFragment? = null
    private var pagerAdapter: ViewPageAdapter? = null
    private var commonNavigator: CommonNavigator? = null

    /**
     * -1 means the input posts a top-level comment; a value of 0 or more is the comment index
     * passed to `getCommentAt` when sending a reply.
     */
    private var replyPosition = -1
    private var openReplyKeyboard = false
    /**
     * Set the first time the automatic keyboard opening is scheduled, so the second call (from
     * `initListeners` after `initContent`) does nothing.
     */
    private var replyKeyboardShown = false
    /**
     * The comment row tapped for a reply; its screen position decides how far content scrolls when
     * the keyboard opens.
     */
    private var replyTargetView: View? = null
    /**
     * True only while a pull-to-refresh is running, so the detail load started by the post event
     * does not end a refresh that never began.
     */
    private var refreshing = false

    /**
     * Also stores the inflated binding in the `lateinit` field that the other methods use.
     */
    override fun createBinding(): ViewBinding =
        VActivityCommunityDetailBinding.inflate(layoutInflater).also { binding = it }

    override fun initContent() {
        intent?.let { intent ->
            val position = intent.getIntExtra("KEY_POSITION", -1)
            openReplyKeyboard = intent.getBooleanExtra(OPEN_REPLY_KEYBOARD_EXTRA, false)
            registerBackResultHandler { finishWithResult(position) }
            binding.backIcon.setOnClickListener { finishWithResult(position) }
            if (::binding.isInitialized) autoOpenReplyKeyboard()
        }
    }

    fun initData() {}

    override fun initListeners() {
        binding.topBar.applyStatusBarPadding()
        binding.bottomInput.main.applyBottomInsetPadding()

        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // Load-more is off; `onLoadMore` only ends the load-more state it would start.
        binding.refreshLayout.setEnableLoadMore(false)
        // Each keyboard offset change is forwarded to the reply-visibility scrolling.
        adjustViewForKeyboard(binding.inputPanel) { syncScrollOffset(it.toFloat()) }
        // Finds the RecyclerView inside the banner's ViewPager2 and turns off its nested
        // scrolling, so swiping the banner does not send nested scroll events to the parent
        // layout.
        val child = binding.banner.viewPager2.children.find { it is RecyclerView }
        child?.let { it as RecyclerView }?.let { it.isNestedScrollingEnabled = false }
        binding.banner.setIntercept(false)
        autoOpenReplyKeyboard()
    }

    override fun initAdapters() {
        // Each post event replaces the current post, rebinds the whole header and rebuilds the
        // pager, then requests fresh counts.
        EventBus.observe<ResponsePhotoWorks>("KEY_COMMUNITY", lifecycleScope) { photoWorks ->
            this.photoWorks = photoWorks
            communityViewModel.currentPost = photoWorks
            bindPhotoWorks(photoWorks)
            setupPager(photoWorks)
            // The result comes back through `photoWorksDetail`; since `refreshing` is false here,
            // that observer leaves the refresh layout alone.
            communityViewModel.getPhotoWorksDetail(false, photoWorks.base_info.post_id)

            photoWorks.user?.let { user ->
                binding.avatarWidget.bindAvatar(user)
                binding.nameText.setNickname(user)
                updateFollowButtons(user.relation_type)
                binding.follow.setDebouncedClickListener {
                    // Follow sends relation value 1 and unfollow (below) sends 2; the result is
                    // handled by the `updateRelationLiveData` observer.
                    userViewModel.updateRelation(true, user.user_base_info.uid, 1, 0)
                }
                binding.unFollow.setDebouncedClickListener {
                    userViewModel.updateRelation(true, user.user_base_info.uid, 2, 0)
                }
            }
            bindActionCounts(photoWorks)
        }
        // Handles an event naming a post id; events for any other post are ignored.
        EventBus.observe<String>("KEY_COMMUNITY_DETAIL_REFRESH", lifecycleScope) { postId ->
            val current = photoWorks ?: return@observe
            if (current.base_info.post_id != postId) return@observe
            // Lowers the comment count by one but never below zero: 3 becomes 2, while 0 stays 0.
            if (current.base_info.comments_count > 0) {
                current.base_info.comments_count--
                bindCommentCount(current)
            }
            communityViewModel.notifyCurrentPostRefresh()
        }
        userViewModel.updateRelationLiveData.observe(this) { status ->
            handleNetStatus(status) { pair ->
                val relationType = pair.first
                // Stores the new relation on the post's user as well, so later
                // `updateFollowButtons` calls show the same state.
                photoWorks?.user?.relation_type = relationType
                updateFollowButtons(relationType)
            }
        }
        communityViewModel.likePhotoWorks.observe(this) { status ->
            handleNetStatus(status) { (_, delta, isLike) ->
                val current = photoWorks ?: return@handleNetStatus
                // The result carries a signed change, so liking a post showing 10 with +1 gives
                // 11, and the selected state follows `isLike`.
                current.base_info.likes_count += delta
                current.is_liked = isLike
                bindActionCounts(current)
            }
        }
        communityViewModel.collection.observe(this) { status ->
            handleNetStatus(status) { (_, delta, isFavorite) ->
                val current = photoWorks ?: return@handleNetStatus
                current.base_info.favorites_count += delta
                current.is_favorited = isFavorite
                bindActionCounts(current)
            }
        }
        // Refreshes only the counts and the liked and favorited flags; title, content and images
        // keep the values from the event.
        communityViewModel.photoWorksDetail.observe(this) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    val latest = status.data as? ResponsePhotoWorks
                    val current = photoWorks
                    // If either the result or the current post is missing, the only action is to
                    // stop a pull-to-refresh that is running.
                    if (latest == null || current == null) {
                        finishRefreshing()
                        return@observe
                    }
                    current.base_info.comments_count = latest.base_info.comments_count
                    current.base_info.likes_count = latest.base_info.likes_count
                    current.base_info.favorites_count = latest.base_info.favorites_count
                    current.is_liked = latest.is_liked
                    current.is_favorited = latest.is_favorited
                    bindActionCounts(current)
                    finishRefreshing()
                }
                NetStatus.Status.ERROR -> {
                    finishRefreshing()
                    status.message?.let { if (it.isNotBlank()) showToast(it) }
                }
                else -> {}
            }
        }
    }

    /**
     * A tap outside the focused text field hides the keyboard; the event is then dispatched as
     * usual in every case.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val focused = currentFocus
            if (focused is EditText) {
                val outRect = Rect()
                val sendRect = Rect().also { binding.commentSend.getGlobalVisibleRect(it) }
                // Taps on the send button pass through without hiding the keyboard;
                // `sendCommentOrReply` reads the text and hides the keyboard itself.
                if (sendRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return super.dispatchTouchEvent(event)
                }
                focused.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.inputEdit, this)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Called by the comment fragment with a signed change after comments are added or removed;
     * only the comment count and tab titles are rebound.
     */
    override fun onCommentCountChanged(delta: Int) {
        val current = photoWorks ?: return
        current.base_info.comments_count += delta
        bindCommentCount(current)
    }

    /**
     * Enters reply mode for the comment at `position`, keeping the tapped view so keyboard
     * scrolling can hold it above the input panel.
     */
    override fun onCommentChildClick(position: Int, view: View) {
        replyTargetView = view
        replyPosition = position
        binding.inputEdit.setText("")
        binding.inputEdit.showKeyboardDelayed()
    }

    /**
     * Asks for confirmation before deleting the reply attached to this comment; returns silently
     * if there is no post or the comment has no reply.
     */
    override fun onCommentClick(position: Int, data: ResponseCommunityComment) {
        val postId = photoWorks?.base_info?.post_id ?: return
        val replyId = data.reply?.base_info?.reply_id ?: return
        CommDialogFragment.newWithButtons(
            "",
            AppResources.StringIds.deleteConfirmMessage.getFormattedString(),
            AppResources.StringIds.deleteConfirmButton.getFormattedString(),
            AppResources.StringIds.cancelButton.getFormattedString(),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // Passes the list position as well, so the result can be matched back to the
                    // row.
                    communityViewModel.deleteReply(postId, data.base_info.comment_id, replyId, position)
                }
                override fun onCancel() {}
            }
        ).show(supportFragmentManager, "DeleteReplyDialog")
    }

    /**
     * A long press asks to delete the whole comment rather than one reply.
     */
    override fun onCommentLongClick(position: Int, data: ResponseCommunityComment) {
        val postId = photoWorks?.base_info?.post_id ?: return
        CommDialogFragment.newWithButtons(
            "",
            AppResources.StringIds.deleteConfirmMessage.getFormattedString(),
            AppResources.StringIds.deleteConfirmButton.getFormattedString(),
            AppResources.StringIds.cancelButton.getFormattedString(),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    communityViewModel.deleteComment(postId, data.base_info.comment_id, position)
                }

                override fun onCancel() {}
            }
        ).show(supportFragmentManager, "DeleteCommentDialog")
    }

    /**
     * With no post loaded yet, the refresh ends at once so the indicator does not stay visible;
     * otherwise `finishRefreshing` ends it when the detail result arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val current = photoWorks
        if (current == null) {
            refreshLayout.finishRefresh()
            return
        }
        refreshing = true
        communityViewModel.notifyCurrentPostRefresh()
        communityViewModel.getPhotoWorksDetail(false, current.base_info.post_id)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
    }

    override fun initExtras() {
        // Sends the opposite of the current favorite state; the icon and count change only when
        // the `collection` result arrives.
        binding.bottomInput.collection.setDebouncedClickListener(binding.bottomInput.collectionCount) { _ ->
            val current = photoWorks ?: return@setDebouncedClickListener
            communityViewModel.collectionCommunity(current.base_info.post_id, !current.is_favorited)
        }

        // Toggles the like the same way, with the UI waiting for the `likePhotoWorks` result.
        binding.bottomInput.like.setDebouncedClickListener(binding.bottomInput.likeCount) { _ ->
            val current = photoWorks ?: return@setDebouncedClickListener
            communityViewModel.likePhotoWorks(postId = current.base_info.post_id, isLike = !current.is_liked)
        }

        // Both the input background and the comment icon switch to the comment tab and start a
        // top-level comment, dropping any reply target.
        binding.bottomInput.textBG.setDebouncedClickListener { _ ->
            selectFirstPage()
            resetCommentInput()
        }

        binding.bottomInput.comment.setDebouncedClickListener(binding.bottomInput.commentCount) { _ ->
            selectFirstPage()
            resetCommentInput()
        }

        binding.commentSend.setDebouncedClickListener { _ ->
            sendCommentOrReply()
        }

        binding.avatarWidget.setDebouncedClickListener(binding.nameText) { _ ->
            val user = photoWorks?.user ?: return@setDebouncedClickListener
            UserHomePageActivity.startFromUser(this, user.user_base_info)
        }
    }

    /**
     * Binds the fields that come only from the event; `photoWorksDetail` results do not touch
     * them.
     */
    private fun bindPhotoWorks(photoWorks: ResponsePhotoWorks) {
        binding.titleText.text = photoWorks.base_info.title
        binding.contentText.text = photoWorks.base_info.content
        bindCommentCount(photoWorks)
        binding.timeText.text = TimeFormatUtils.formatChatTimeWithDate(
            photoWorks.base_info.created_at.toLong()
        )
        // The banner gets an adapter only when the post has an image list; the indicator is set
        // either way.
        photoWorks.base_info.images?.let {
            binding.banner.setAdapter(ImageViewAdapter(it))
        }
        binding.banner.setIndicator(CircleIndicator(binding.banner.context))
    }

    /**
     * The selected state of the like and favorite icons mirrors the post's flags; all three counts
     * and the tab titles are rebound.
     */
    private fun bindActionCounts(photoWorks: ResponsePhotoWorks) {
        binding.bottomInput.like.isSelected = photoWorks.is_liked
        binding.bottomInput.collection.isSelected = photoWorks.is_favorited
        binding.bottomInput.likeCount.text = photoWorks.base_info.likes_count.toString()
        binding.bottomInput.collectionCount.text = photoWorks.base_info.favorites_count.toString()
        binding.bottomInput.commentCount.text = photoWorks.base_info.comments_count.toString()
        updateTitles(photoWorks)
    }

    private fun bindCommentCount(photoWorks: ResponsePhotoWorks) {
        binding.bottomInput.commentCount.text = photoWorks.base_info.comments_count.toString()
        updateTitles(photoWorks)
    }

    /**
     * Rebuilds the titles from the current counts, for example one comment title for someone
     * else's post, or a comment title and a like title for the viewer's own post. The formats come
     * from string resources and are filled with `Locale.US`.
     */
    private fun updateTitles(photoWorks: ResponsePhotoWorks) {
        titles.clear()
        titles.add(
            String.format(
                Locale.US,
                AppResources.StringIds.commentCountTitle.getFormattedString(),
                photoWorks.base_info.comments_count
            )
        )
        if (photoWorks.isOwnPost()) {
            titles.add(
                String.format(
                    Locale.US,
                    AppResources.StringIds.likeCountTitle.getFormattedString(),
                    photoWorks.base_info.likes_count
                )
            )
        }
        // Null on the first call from `setupPager`, which runs before `setupIndicator`; the
        // navigator created there reads the filled list.
        commonNavigator?.notifyDataSetChanged()
    }

    private fun setupPager(photoWorks: ResponsePhotoWorks) {
        // A new comment fragment is created on every post event, and the likers fragment exists
        // only for the viewer's own post.
        commentFragment = CommunityDetailCommentFragment()
        likersFragment = if (photoWorks.isOwnPost()) {
            CommunityDetailLikersFragment()
        } else {
            null
        }

        fragments.clear()
        fragments.add(commentFragment!!)
        likersFragment?.let { fragments.add(it) }

        pagerAdapter = ViewPageAdapter(this, fragments)
        binding.viewPager.adapter = pagerAdapter
        // Keeps every page alive, so both tabs keep their state when switching.
        binding.viewPager.offscreenPageLimit = fragments.size
        // Swiping is turned off when there is only the comment tab.
        binding.viewPager.isUserInputEnabled = fragments.size > 1

        updateTitles(photoWorks)
        setupIndicator()
    }

    private fun setupIndicator() {
        // A new navigator is made on each call and kept in `commonNavigator`, so `updateTitles`
        // can notify the one in use.
        val navigator = CommonNavigator(this)
        val adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context?): IconIndicatorView? {
                if (context == null) return null
                return IconIndicatorView(
                    context = context,
                    icon = AppResources.DrawableRes.tabIndicator,
                    iconWight = 32,
                    iconHeight = 4,
                    offsetY = (-8).dpToPxApp(),
                    indicatorGravity = 80
                )
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                if (context == null) return null
                return PagerTitleViewWidget(context, 10.0).apply {
                    setNormalStyle(FontWeightTextView.getRegularTypeface(context))
                    setSelectStyle(FontWeightTextView.getBoldTypeface(context))
                    textSize = 14f
                    text = titles[index]
                    normalColor = com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.tabTitleNormal)
                    selectedColor = Color.WHITE
                    selectedSize = 14f
                    normalSize = 14f
                    // Tapping a title moves the pager and updates the indicator's selection at
                    // once.
                    setOnClickListener {
                        binding.viewPager.currentItem = index
                        binding.magicIndicator.onPageSelected(index)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        navigator.setAdapter(adapter)
        commonNavigator = navigator
        binding.magicIndicator.setNavigator(navigator)
        ViewPager2Helper.bind(
            binding.magicIndicator,
            binding.viewPager,
            object : ViewPager2.OnPageChangeCallback() {
                // Changing tabs cancels reply mode, so a later send posts a top-level comment and
                // keyboard scrolling stops tracking the old row.
                override fun onPageSelected(position: Int) {
                    replyPosition = -1
                    replyTargetView = null
                }
            }
        )
    }

    /**
     * Page 0 is always the comment tab, as built by `setupPager`.
     */
    private fun selectFirstPage() {
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.currentItem = 0
        }
    }

    /**
     * Switches the input to top-level comment mode with empty text, focus and the keyboard.
     */
    private fun resetCommentInput() {
        replyPosition = -1
        replyTargetView = null
        binding.inputEdit.setText("")
        binding.inputEdit.requestFocus()
        binding.inputEdit.showKeyboardDelayed()
    }

    /**
     * Runs at most once, and only when the intent asked for it; waits 300 ms in `lifecycleScope`
     * and skips the work if the activity is finishing or destroyed by then.
     */
    private fun autoOpenReplyKeyboard() {
        if (!openReplyKeyboard || replyKeyboardShown) return
        replyKeyboardShown = true
        lifecycleScope.launch {
            delay(300)
            if (isFinishing || isDestroyed) return@launch
            resetCommentInput()
        }
    }

    /**
     * Blank text shows a tip and leaves the keyboard open; otherwise the keyboard is hidden before
     * sending. The input text is not cleared here.
     */
    private fun sendCommentOrReply() {
        val content = binding.inputEdit.text.toString()
        if (content.isBlank()) {
            showToastRes(AppResources.StringIds.commentEmptyTip)
            return
        }
        SoftKeyboardUtils.hideKeyboard(binding.inputEdit, this)
        val current = photoWorks ?: return
        // The uid sent with both a comment and a reply is the post author's uid taken from
        // `current.user`.
        val user = current.user ?: return
        if (replyPosition < 0) {
            communityViewModel.sendComment(current.base_info.post_id, user.user_base_info.uid, content)
            return
        }
        // Nothing is sent if the comment fragment no longer has an item at `replyPosition`.
        val data = commentFragment?.getCommentAt(replyPosition) ?: return
        communityViewModel.sendReply(
            current.base_info.post_id,
            user.user_base_info.uid,
            content,
            replyPosition,
            data.base_info.comment_id
        )
    }

    /**
     * Both buttons are hidden on the viewer's own post; otherwise exactly one of follow and
     * unfollow is visible, depending on `isActiveStatus`.
     */
    private fun updateFollowButtons(relationType: Int) {
        if (photoWorks?.user?.user_base_info?.uid == UserSessionManager.getInstance().getUserId()) {
            binding.unFollow.visibility = View.GONE
            binding.follow.visibility = View.GONE
            return
        }
        binding.unFollow.visibility = if (relationType.isActiveStatus()) View.VISIBLE else View.GONE
        binding.follow.visibility = if (relationType.isActiveStatus()) View.GONE else View.VISIBLE
    }

    /**
     * False when the post has no user or user info.
     */
    private fun ResponsePhotoWorks.isOwnPost(): Boolean {
        val info = user?.user_base_info
        return info != null && info.uid == UserSessionManager.getInstance().getUserId()
    }

    /**
     * Acts only while replying to a row that is still known and while the comment list exists.
     */
    private fun syncScrollOffset(translationY: Float) {
        val target = replyTargetView
        val recyclerView = commentFragment?.recyclerView
        if (replyPosition < 0 || target == null || recyclerView == null) return
        keepReplyTargetVisible(binding.inputPanel, target, recyclerView, binding.appBarLayout, translationY)
    }

    /**
     * Scrolls the app bar and then the comment list so that the replied item stays above the input panel
     * while the keyboard moves; what cannot be scrolled is made up by translating the list.
     */
    private fun keepReplyTargetVisible(
        panel: View,
        anchor: View,
        recyclerView: RecyclerView,
        appBarLayout: AppBarLayout,
        offset: Float
    ) {
        // A zero offset means the keyboard has closed, so the list translation is undone and the
        // stored offset is cleared; the next opening then measures from the start again.
        if (offset == 0f) {
            recyclerView.translationY = 0f
            panel.setTag(AppResources.ViewIds.keyboardOffsetTag, null)
            return
        }
        // After the first measurement, only the change since the last offset is applied. For
        // example, a stored offset of -300 and a new offset of -400 give a delta of 100 to scroll.
        val lastOffset = panel.getTag(AppResources.ViewIds.keyboardOffsetTag) as? Float
        if (lastOffset != null) {
            val delta = lastOffset - offset
            val previousTranslation = recyclerView.translationY
            // The app bar takes the scroll first and the list takes what is left; anything the
            // list cannot scroll is added to its current translation.
            val remaining = consumeListScroll(recyclerView, consumeAppBarScroll(appBarLayout, delta.toInt()))
            if (remaining != 0) {
                recyclerView.translationY = previousTranslation - remaining.toFloat()
            }
            panel.setTag(AppResources.ViewIds.keyboardOffsetTag, offset)
            return
        }
        val panelLocation = IntArray(2)
        panel.getLocationOnScreen(panelLocation)
        val panelTop = panelLocation[1]
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        // The distance needed to put the row's bottom at the raised panel's top. For example,
        // panel top 1800, row bottom 1500 and offset -600 give -(1800 - 1500 - 600) = 300 pixels
        // of upward movement.
        val distance = -(panelTop - (anchorLocation[1] + anchor.height) + offset).toInt()
        panel.setTag(AppResources.ViewIds.keyboardOffsetTag, offset)
        // Translation is reset before the first measured pass, so an earlier shift does not add to
        // the new one.
        recyclerView.translationY = 0f
        val remaining = consumeListScroll(recyclerView, consumeAppBarScroll(appBarLayout, distance))
        if (remaining != 0) {
            recyclerView.translationY = -remaining.toFloat()
        }
    }

    /** Collapses or expands the app bar by [dy] as far as possible and returns the part left over. */
    private fun consumeAppBarScroll(appBarLayout: AppBarLayout, dy: Int): Int {
        // A layout without an `AppBarLayout.Behavior` consumes nothing and returns all of `dy`.
        if (dy == 0) return 0
        val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior as? AppBarLayout.Behavior ?: return dy
        val currentOffset = behavior.topAndBottomOffset
        // The offset ranges from -totalScrollRange (fully collapsed) to 0 (expanded). For example,
        // offset 0, range 200 and dy 300 give -200, and 100 is returned.
        val newOffset = (currentOffset - dy).coerceIn(-appBarLayout.totalScrollRange, 0)
        behavior.setTopAndBottomOffset(newOffset)
        return dy - (currentOffset - newOffset)
    }

    /** Scrolls the list by [dy] within its scroll range and returns the part left over. */
    private fun consumeListScroll(recyclerView: RecyclerView, dy: Int): Int {
        // Clamps the target between 0 and content height minus list height (never below 0). For
        // example, offset 500, range 2000, height 1200 and dy 400 give a maximum of 800, so 300 is
        // scrolled and 100 returned.
        if (dy == 0) return 0
        val range = recyclerView.computeVerticalScrollRange()
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val scrolled = (scrollOffset + dy).coerceIn(0, (range - recyclerView.height).coerceAtLeast(0)) - scrollOffset
        if (scrolled != 0) {
            // The scroll is animated; the return value is based on the computed amount, not on
            // where the animation ends.
            recyclerView.smoothScrollBy(0, scrolled)
        }
        return dy - scrolled
    }

    /**
     * Ends the refresh indicator only for a refresh that `onRefresh` started, and clears the flag
     * so later detail results skip it.
     */
    private fun finishRefreshing() {
        if (!refreshing) return
        refreshing = false
        binding.refreshLayout.finishRefresh()
    }

    companion object {
        private const val OPEN_REPLY_KEYBOARD_EXTRA = "key_open_reply_keyboard"

        /**
         * Builds the launch intent; `position` defaults to -1 and is handed back on finish, and
         * the "KEY_POSITION" key must match the one read in `initContent`.
         */
        fun createIntent(
            context: Context,
            position: Int = -1,
            openReplyKeyboard: Boolean = false
        ): Intent =
            Intent(context, CommunityDetailActivity::class.java).apply {
                putExtra("KEY_POSITION", position)
                putExtra(OPEN_REPLY_KEYBOARD_EXTRA, openReplyKeyboard)
            }

        /**
         * Starts the activity with the intent from `createIntent`; the post itself must still
         * arrive through the "KEY_COMMUNITY" event.
         */
        fun start(context: Context, position: Int = -1, openReplyKeyboard: Boolean = false) {
            context.startActivity(createIntent(context, position, openReplyKeyboard))
        }
    }
}
