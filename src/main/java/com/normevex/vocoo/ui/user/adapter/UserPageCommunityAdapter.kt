/*
 * Binds community post cards on a user page: author name, avatar, creation time, title, body, an
 * image grid, and an action row with like, favourite and comment counts. A full bind sets the text
 * fields, then runs bindMediaList and then bindActions. A partial bind with a payload reruns only
 * bindActions, and clearSayHi relies on this after it changes a user's say-hi flag in place. The
 * PageMode passed to the constructor decides whether the action row shows pinned and hidden badges
 * or the say-hi/chat button. Each card holds a nested RecyclerView whose
 * UserPageCommunityMediaAdapter is sized from a MediaDisplayConfig chosen by the image count.
 */
package com.normevex.vocoo.ui.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VItemUserPageCommunityBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.utils.TimeFormatUtils

/**
 * mode is fixed for the adapter's lifetime, so one instance cannot switch between the profile
 * layout and the follow-feed layout.
 */
class UserPageCommunityAdapter(
    private val mode: PageMode = PageMode.PROFILE,
        ) : BaseViewBindingQuickAdapter<ResponsePhotoWorks, VItemUserPageCommunityBinding>() {
    /**
     * Button states used only in COMMUNITY_FOLLOW mode: NONE hides the button, while SAY_HI and
     * CHAT show it with different icons, as decided by resolveSayHiState.
     */
    private enum class SayHiState {
        NONE,
        SAY_HI,
        CHAT
    }

    enum class PageMode {
        PROFILE,
        COMMUNITY_FOLLOW
    }

    /**
     * Read from the session on first use, then cached for this adapter instance. The JvmName
     * avoids a JVM signature clash between this property's generated getter and the private
     * getCurrentUserId function.
     */
    @get:JvmName("currentUserIdValue")
    private val currentUserId: Long by lazy {
        fetchCurrentUserId()
    }

    private companion object {
        /**
         * Passed to notifyItemChanged so RecyclerView calls the payload overload. That overload
         * never inspects the value, so any payload triggers the same action-row rebind.
         */
        const val SAY_HI_PAYLOAD: String = "payload_say_hi"
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemUserPageCommunityBinding {
        return VItemUserPageCommunityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    /**
     * Hides the say-hi entry on every card whose author matches uid by changing the user object
     * held in the list, then notifies only those positions. It does nothing in PROFILE mode and
     * skips cards whose flag is already off, so no extra rebind is sent. Several posts by the same
     * author are all updated.
     */
    fun clearSayHi(uid: Long) {
        if (mode != PageMode.COMMUNITY_FOLLOW) return
        items.forEachIndexed { index, item ->
            val user = item.user ?: return@forEachIndexed
            if (user.user_base_info.uid != uid) return@forEachIndexed
            if (user.show_say_hi_entry != true) return@forEachIndexed
            user.show_say_hi_entry = false
            notifyItemChanged(index, SAY_HI_PAYLOAD)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        position: Int,
        item: ResponsePhotoWorks?
    ) {
        // A null item leaves the recycled view as it was.
        item ?: return
        
        holder.binding.name.setNickname(item.user)
        
        item.user?.user_base_info?.avatar.loadImageOrPlaceholder(
            holder.binding.avatar
        )

        // created_at arrives as a string. A non-numeric, zero or negative value gives an empty
        // time label instead of a formatted date.
        val parsedCreatedAt = item.base_info.created_at.toLongOrNull() ?: 0L
        holder.binding.time.text = if (parsedCreatedAt > 0L) TimeFormatUtils.formatChatTimeWithDate(parsedCreatedAt) else ""

        holder.binding.title.text = item.base_info.title
        holder.binding.content.text = item.base_info.content
        // A blank title or body collapses its view, so the card reserves no empty space for it.
        holder.binding.title.isVisible = item.base_info.title.isNotBlank()
        holder.binding.content.isVisible = item.base_info.content.isNotBlank()

        bindMediaList(holder, item)
        bindActions(holder, item)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        position: Int,
        item: ResponsePhotoWorks?,
        payloads: List<Any>
    ) {
        // Runs on partial updates such as those from clearSayHi. Text and media are left
        // untouched, so images are not reloaded.
        item ?: return
        bindActions(holder, item)
    }

    private fun bindMediaList(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        item: ResponsePhotoWorks
    ) {
        // Blank URLs are dropped before counting, so they never affect the grid shape.
        val mediaUrls = item.base_info.images.orEmpty().filter { it.isNotBlank() }
        // The media adapter is created once per card view holder and reused on later rebinds. Its
        // click hook, animator and nested-scroll settings are therefore set only when it is
        // created.
        val mediaAdapter = holder.binding.mediaList.adapter as? UserPageCommunityMediaAdapter
            ?: UserPageCommunityMediaAdapter().also { mediaAdapter ->
                holder.binding.mediaList.adapter = mediaAdapter
                holder.binding.mediaList.itemAnimator = null
                holder.binding.mediaList.isNestedScrollingEnabled = false
                // A tap on an image is forwarded to the card's own itemView, so it acts like a tap
                // on the post.
                mediaAdapter.onMediaClick = {
                    performItemClick(holder)
                }
            }

        // An empty list is also submitted while the grid is hidden, so a recycled card does not
        // keep images from its previous post.
        if (mediaUrls.isEmpty()) {
            holder.binding.mediaList.isVisible = false
            mediaAdapter.submitList(emptyList())
            return
        }

        // Example: 5 URLs pick the 3-column config, and take(9) keeps all 5. That gives 2 rows and
        // a height of 2*96 + 1*8 = 200dp inside a 304dp-wide container.
        val config = buildMediaConfig(mediaUrls.size)
        val targetMediaUrls = mediaUrls.take(config.maxDisplayCount)

        holder.binding.mediaList.isVisible = true

        applyGridLayout(holder, config)

        // The container is sized explicitly because its layout manager cannot scroll, so the whole
        // grid must fit in this width and height.
        holder.binding.mediaList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = config.containerWidthDp.dpToPxApp()
            height = config.calculateHeight(targetMediaUrls.size).dpToPxApp()
        }

        // setLayout must run before submitList, because the media adapter reads these sizes only
        // while it binds each cell.
        mediaAdapter.setLayout(
            itemWidth = config.itemWidthDp.dpToPxApp(),
            itemHeight = config.itemHeightDp.dpToPxApp(),
            columnCount = config.spanCount,
            itemSpacing = config.itemSpacingDp.dpToPxApp(),
        )
        mediaAdapter.submitList(targetMediaUrls)
    }

    private fun performItemClick(holder: BindingViewHolder<*>) {
        holder.itemView.performClick()
    }

    private fun bindActions(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        item: ResponsePhotoWorks
    ) {
        holder.binding.like.isSelected = item.is_liked
        holder.binding.collection.isSelected = item.is_favorited
        holder.binding.likeCount.text = item.base_info.likes_count.toString()
        holder.binding.collectionCount.text = item.base_info.favorites_count.toString()
        holder.binding.commentCount.text = item.base_info.comments_count.toString()

        // A post counts as the viewer's own when its user_id equals the cached session id. Only
        // the hidden badge uses this.
        val currentUserId = getCurrentUserId()
        val isMine = currentUserId == item.base_info.user_id
        val isPinned = item.base_info.post_pinned != 0
        // The hidden marker appears only on the viewer's own posts, even when another user's post
        // has post_hide set.
        val isHidePost = item.base_info.post_hide != 0 && isMine
        // Follow mode hides the pinned and hidden badges and shows the say-hi button, while
        // profile mode hides that button. Each branch sets every view explicitly, so recycled
        // holders carry no state over.
        if (mode == PageMode.COMMUNITY_FOLLOW) {
            holder.binding.stickyCl.isVisible = false
            holder.binding.show.isVisible = false
            bindSayHi(holder, item)
        } else {
            holder.binding.stickyCl.isVisible = isPinned
            holder.binding.show.isVisible = isHidePost
            holder.binding.sayHi.isVisible = false
        }
        holder.binding.menu.isVisible = true
        // When the user is missing, this falls back to gender 0 and an empty birthday.
        holder.binding.ageAndGender.bindGenderAge(
            item.user?.user_base_info?.gender ?: 0,
            item.user?.user_base_info?.birthday.orEmpty(),
            true
        )
    }

    private fun applyGridLayout(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        config: MediaDisplayConfig
    ) {
        // 仅在没有 Manager 或列数变化时才创建新的 Manager
        val layoutManager = holder.binding.mediaList.layoutManager as? GridLayoutManager
        // The check accepts any GridLayoutManager, so an existing manager with the right span
        // count is kept.
        if (layoutManager == null || layoutManager.spanCount != config.spanCount) {
            holder.binding.mediaList.layoutManager =
                NonScrollingGridLayoutManager(holder.binding.root.context, config.spanCount)
        }
    }

    private fun getCurrentUserId(): Long = currentUserId

    /**
     * The checks run in order: no user, then self, then the flag. A null or false
     * show_say_hi_entry yields CHAT, so such users still get the chat icon.
     */
    private fun resolveSayHiState(item: ResponsePhotoWorks): SayHiState {
        val user = item.user ?: return SayHiState.NONE
        if (user.user_base_info.uid == getCurrentUserId()) {
            return SayHiState.NONE
        }
        return if (user.show_say_hi_entry == true) {
            SayHiState.SAY_HI
        } else {
            SayHiState.CHAT
        }
    }

    private fun bindSayHi(
        holder: BindingViewHolder<VItemUserPageCommunityBinding>,
        item: ResponsePhotoWorks,
    ) {
        when (resolveSayHiState(item)) {
            SayHiState.NONE -> {
                holder.binding.sayHi.isVisible = false
            }
            SayHiState.SAY_HI -> {
                holder.binding.sayHi.isVisible = true
                holder.binding.sayHi.setImageResource(AppResources.DrawableRes.sayHiIcon)
            }
            SayHiState.CHAT -> {
                holder.binding.sayHi.isVisible = true
                holder.binding.sayHi.setImageResource(AppResources.DrawableRes.chatIcon)
            }
        }
    }

    /**
     * Sizes are in dp and the caller converts them to pixels. maxDisplayCount caps how many URLs
     * are shown.
     */
    private data class MediaDisplayConfig(
        val spanCount: Int,
        val itemWidthDp: Int,
        val itemHeightDp: Int,
        val containerWidthDp: Int,
        val maxDisplayCount: Int,
        val itemSpacingDp: Int,
    ) {
        /**
         * With 1 or 2 columns the configs allow at most that many images, so the grid is one row
         * and its height is the item height. Otherwise rows are rounded up and a gap is added
         * between them; for example, 7 images in 3 columns give 3 rows: 3*96 + 2*8 = 304dp.
         */
        fun calculateHeight(imageCount: Int): Int {
            if (imageCount <= 0) return 0
            return when (spanCount) {
                1 -> itemHeightDp
                2 -> itemHeightDp
                else -> {
                    val rows = (imageCount + spanCount - 1) / spanCount
                    rows * itemHeightDp + (rows - 1) * itemSpacingDp
                }
            }
        }
    }

    /**
     * One image gives a single 172x256 cell. Two images give two 148dp squares with an 8dp gap:
     * 148*2 + 8 = 304 wide. Three or more give 96dp squares in 3 columns, 96*3 + 8*2 = 304 wide,
     * with up to nine shown. Zero never reaches this, because bindMediaList returns first.
     */
    private fun buildMediaConfig(count: Int): MediaDisplayConfig {
        return when {
            count <= 1 -> MediaDisplayConfig(1, 172, 256, 172, 1, 0)
            count == 2 -> MediaDisplayConfig(2, 148, 148, 304, 2, 8)
            else -> MediaDisplayConfig(3, 96, 96, 304, 9, 8)
        }
    }

    /**
     * Turns off scrolling in both directions so the nested grid never scrolls on its own. Its size
     * comes from calculateHeight instead.
     */
    private class NonScrollingGridLayoutManager(
        context: Context,
        spanCount: Int
    ) : GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean = false

        override fun canScrollHorizontally(): Boolean = false
    }

    /**
     * Reads the user id from the session manager singleton. It is called only once per adapter,
     * through the lazy currentUserId.
     */
    private fun fetchCurrentUserId(): Long = UserSessionManager.getInstance().getUserId()
}
