/*
 * Binds a single user-info item into a header with the avatar, a paged banner and a horizontal row
 * of album thumbnails, and keeps the banner and the row in step. Banner page 0 is the avatar and
 * page n+1 shows the nth non-blank photo-wall image, so converting between a banner page and an
 * album index adds or subtracts one. updateData stores the add-button flag and an optional
 * one-shot target photo before submitting the list, and the bind reads both. Banner page changes
 * select and scroll the thumbnail row through BannerPageChangeListener, thumbnail taps move the
 * banner through selectBannerPage, and restoreBannerPosition reapplies the page after each rebind.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemUserHomeAvatarBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.adapter.ImageViewAdapter
import com.youth.banner.listener.OnPageChangeListener

class UserPageAvatarAdapter : BaseViewBindingQuickAdapter<ResponseUserInfo, VItemUserHomeAvatarBinding>() {
    companion object {
        private const val TYPE_AVATAR = 0
        private const val TYPE_PHOTO = 1
        /**
         * Used as the photo id of the avatar entry in the preview list, so receivers can tell it
         * apart from photo-wall entries.
         */
        const val SELF_ID = "0"
    }

    private var showAddItem: Boolean = false
    /**
     * Album index to open on the next bind; restoreBannerPosition consumes it and resets it to
     * null, so it applies once.
     */
    private var pendingScrollPosition: Int? = null

    var onMoreClickListener: (() -> Unit)? = null
    /**
     * Receives every banner entry, avatar first, plus the tapped banner page, which is therefore
     * the index into that list.
     */
    var onPreviewListener: ((List<PreviewItem>, Int) -> Unit)? = null

    data class PreviewItem(
        val imageUrl: String,
        val photoId: String? = null
    )

    private data class BannerImageItem(
        val imageUrl: String,
        val photoId: String? = null
    )

    /**
     * Holds the lists from the bind that created it, so it maps pages against that bind's photos.
     */
    private class BannerPageChangeListener(
        private val list: List<String>,
        private val albumAdapter: UserPageAlbumThumbAdapter,
        private val adapter: UserPageAvatarAdapter,
        private val holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        private val albumItems: List<UserPageAlbumThumbAdapter.AlbumThumbItem>,
    ) : OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Page 0 is the avatar, so it gives -1 and takes the else branch; page 3 gives album
            // index 2.
            val albumIndex = position - 1
            if (albumIndex in list.indices) {
                val selectedPos = albumAdapter.selectByAlbumIndex(albumIndex)
                if (selectedPos != RecyclerView.NO_POSITION) {
                    adapter.scrollAlbum(holder.binding.albumList, selectedPos)
                }
            } else {
                // On the avatar page no thumbnail is highlighted and the row returns to its start,
                // where the add item sits when present.
                albumAdapter.clearSelection()
                if (albumItems.isNotEmpty()) {
                    adapter.scrollAlbum(holder.binding.albumList, 0)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    private fun bindBanner(holder: BindingViewHolder<VItemUserHomeAvatarBinding>, info: ResponseUserInfo) {
        // 1. Build album thumbnail items and profile carousel items.
        val photoUrls = info.photo_wall?.mapNotNull { photo ->
            photo.image_url?.takeIf { it.isNotBlank() }?.let { BannerImageItem(it, photo.id) }
        }.orEmpty()
        // photoUrls already drops null and blank urls, so album indices count only the kept photos
        // and match banner pages minus one.
        val photoImages = photoUrls.map { it.imageUrl }
        val albumItems = buildAlbumItems(photoImages)
        // The avatar goes first so the avatar is page 0 and photos start at page 1.
        val banners = mutableListOf(BannerImageItem(info.user_base_info.avatar ?: "", SELF_ID))
        banners.addAll(photoUrls)
        val bannerList = banners.map { it.imageUrl }

        // 2. Bind the thumbnail row.
        val albumAdapter = bindAlbumList(holder, albumItems)
        // Read before the new banner adapter is set so the page shown before this rebind can be
        // restored below.
        val currentPage = holder.binding.banner.currentItem

        holder.binding.banner.apply {
            isAutoLoop(false)
            setAdapter(ImageViewAdapter(bannerList), false)
            // Previews are built from banners rather than bannerList so each entry keeps its photo
            // id.
            setOnBannerListener { _, position ->
                onPreviewListener?.invoke(
                    banners.map { PreviewItem(it.imageUrl, it.photoId) },
                    position
                )
            }
        }

        // 3. Sync banner page selection to album thumbnail selection and visible RecyclerView position.
        bindPageListener(holder, albumAdapter, photoImages, albumItems)

        // 4. Restore the banner and thumbnail position after a notifyDataSetChanged-style update.
        restoreBannerPosition(holder, albumAdapter, photoImages, currentPage)
    }

    private fun bindPageListener(
        holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        albumAdapter: UserPageAlbumThumbAdapter,
        list: List<String>,
        albumItems: List<UserPageAlbumThumbAdapter.AlbumThumbItem>
    ) {
        holder.binding.banner.addOnPageChangeListener(
            BannerPageChangeListener(list, albumAdapter, this, holder, albumItems)
        )
    }

    private fun buildAlbumItems(photos: List<String>): List<UserPageAlbumThumbAdapter.AlbumThumbItem> {
        val items = mutableListOf<UserPageAlbumThumbAdapter.AlbumThumbItem>()
        
        //满9张时隐藏添加按钮
        if (showAddItem && photos.size < 9) {
            // The add item goes before the images, so when present each image's adapter position
            // is one above its album index; with 9 or more photos it is left out.
            items.add(UserPageAlbumThumbAdapter.AlbumThumbItem.createAddItem())
        }
        photos.forEachIndexed { index, path ->
            items.add(UserPageAlbumThumbAdapter.AlbumThumbItem.createImageItem(path, index))
        }
        return items
    }

    private fun bindAlbumList(
        holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        items: List<UserPageAlbumThumbAdapter.AlbumThumbItem>
    ): UserPageAlbumThumbAdapter {
        holder.binding.albumList.isVisible = items.isNotEmpty()
        // Reuses the thumbnail adapter already attached to a recycled view; only the first bind
        // creates one with a horizontal LinearLayoutManager.
        val albumAdapter = (holder.binding.albumList.adapter as? UserPageAlbumThumbAdapter)
            ?: UserPageAlbumThumbAdapter().also { adapter ->
                holder.binding.albumList.apply {
                    layoutManager = LinearLayoutManager(
                        holder.binding.root.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    this.adapter = adapter
                }
            }
        albumAdapter.submitList(items)
        // Cleared after each new list so restoreBannerPosition alone decides which thumbnail is
        // highlighted.
        albumAdapter.clearSelection()
        // Plain assignments, so each bind replaces the previous listeners instead of adding more.
        albumAdapter.itemClickListener = { position ->
            selectBannerPage(holder, position)
        }
        albumAdapter.addClickListener = {
            onMoreClickListener?.invoke()
        }
        return albumAdapter
    }

    private fun selectBannerPage(
        holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        position: Int
    ) {
        // Adds one to skip the avatar page; a value of 0 shows banner page 1.
        holder.binding.banner.setCurrentItem(position + 1, true)
    }

    private fun resetBannerPage(holder: BindingViewHolder<VItemUserHomeAvatarBinding>, view: View) {
        // Returns the banner to its avatar page, which the page listener treats as no thumbnail
        // selected.
        holder.binding.banner.setCurrentItem(0, true)
    }

    private fun restoreBannerPosition(
        holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        albumAdapter: UserPageAlbumThumbAdapter,
        list: List<String>,
        currentItem: Int
    ) {
        // A pending index outside the current photo list is ignored, falling through to the saved
        // page.
        val pendingIndex = pendingScrollPosition?.takeIf { it in list.indices }
        if (pendingIndex != null) {
            holder.binding.banner.setCurrentItem(pendingIndex + 1, false)
            var selectedPos = albumAdapter.selectByAlbumIndex(pendingIndex)
            if (selectedPos != RecyclerView.NO_POSITION) {
                scrollAlbum(view = holder.binding.albumList, i = selectedPos)
            }
        } else if (currentItem > 0 && list.isNotEmpty()) {
            // Clamps the old page to the new list; with old page 5 and three photos, index 4
            // becomes 2 and banner page 3 is shown.
            val albumIndex = (currentItem - 1).coerceAtMost(list.size - 1).coerceAtLeast(0)
            holder.binding.banner.setCurrentItem(albumIndex + 1, false)
            var selectedPos = albumAdapter.selectByAlbumIndex(albumIndex)
            if (selectedPos != RecyclerView.NO_POSITION) {
                scrollAlbum(view = holder.binding.albumList, i = selectedPos)
            }
        } else {
            // Reached with no photos or when the avatar page was shown, so the avatar stays
            // visible and the row starts from its first item.
            holder.binding.banner.setCurrentItem(0, false)
            albumAdapter.clearSelection()
            if (albumAdapter.itemCount > 0) {
                scrollAlbum(view = holder.binding.albumList, i = 0)
            }
        }
        // Cleared on every path so a later rebind does not jump back to the same photo.
        pendingScrollPosition = null
    }

    private fun scrollAlbum(
        view: RecyclerView,
        i: Int
    ) {
        val layoutManager = view.layoutManager as? LinearLayoutManager

        if (layoutManager == null) {
            // 非 LinearLayoutManager 时直接平滑滚动
            view.smoothScrollToPosition(i)
            return
        }

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // 如果找不到（虽然罕见），直接滚过去
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            layoutManager.scrollToPositionWithOffset(i, 0)
            return
        }

        val totalCount = view.adapter?.itemCount ?: 0

        // ===== 【情况一】目标在左侧，贴左优先 =====
        if (i <= firstVisibleItemPosition && i > 0) {
            // A target at or left of the first visible item is placed second so one neighbour
            // stays visible to its left; with i = 4 the row starts at 3. Position 0 is excluded
            // here.
            val leadingPosition = (i - 1).coerceAtLeast(0)
            layoutManager.scrollToPositionWithOffset(leadingPosition, 0)
            return
        }

        // ===== 【情况二】目标在右侧，贴右完整露出 =====
        if (i >= lastVisibleItemPosition && i < totalCount - 1) {
            val visibleCount = (lastVisibleItemPosition - firstVisibleItemPosition + 1)
                .coerceAtLeast(1)
            // Puts the target one before the last visible slot; with first 2 and last 5, four
            // items fit, so i = 6 leads with 4 and shows 4 to 7. The last item is excluded here.
            val leadingPosition = (i - visibleCount + 2).coerceAtLeast(0)
            layoutManager.scrollToPositionWithOffset(leadingPosition, 0)
            return
        }

        // ===== 【情况三】目标已在屏幕内，微调完整露出 =====
        val targetView = layoutManager.findViewByPosition(i)
        // A target without an attached view falls back to aligning it at the left edge.
        if (targetView == null) {
            layoutManager.scrollToPositionWithOffset(i, 0)
            return
        }

        // 视窗内容区域
        val viewLeft = view.paddingStart
        val viewRight = view.width - view.paddingEnd

        // 目标卡片当前的左右边界
        val targetLeft = layoutManager.getDecoratedLeft(targetView)
        val targetRight = layoutManager.getDecoratedRight(targetView)

        // 计算需要修正滚动的偏移量：
        // 如果卡片左侧被左边界 viewLeft 遮挡，偏移量为 (目标左位置 - 左边界)
        // 如果卡片右侧被右边界 viewRight 遮挡，偏移量为 (目标右位置 - 右边界)
        val dx = when {
            // Negative dx scrolls toward earlier items; with padding start 16 and target left 4,
            // dx is -12, just enough to uncover the clipped edge. When both edges are hidden, the
            // left edge wins.
            targetLeft < viewLeft -> targetLeft - viewLeft
            targetRight > viewRight -> targetRight - viewRight
            else -> 0 // 已经在屏幕内且没被遮挡，不需要动
        }

        // 如果有偏移量，用 scrollBy 微调
        if (dx != 0) {
            view.scrollBy(dx, 0)
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemUserHomeAvatarBinding {
        return VItemUserHomeAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemUserHomeAvatarBinding>,
        position: Int,
        item: ResponseUserInfo?
    ) {
        // A null item binds nothing.
        val userInfo = item ?: return
        
        // 加载用户头像
        holder.binding.avatar.bindAvatar(userInfo)

        holder.binding.avatar.setOnClickListener { view -> resetBannerPage(holder, view) }
        
        // 加载banner（包含相册缩略图和大图）
        bindBanner(holder, userInfo)
        holder.binding.root.applyBottomInsetPadding(dpToPxApp(342))
    }

    /**
     * Both fields are written before submitList so the bind triggered by the new list reads them;
     * a null info empties the adapter.
     */
    fun updateData(info: ResponseUserInfo?, showAddItem: Boolean, pendingScrollPosition: Int? = null) {
        this.showAddItem = showAddItem
        this.pendingScrollPosition = pendingScrollPosition
        submitList(info?.let { listOf(it) }.orEmpty())
    }
}
