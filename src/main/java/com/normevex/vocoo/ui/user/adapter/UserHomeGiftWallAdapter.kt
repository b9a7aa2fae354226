/*
 * Draws a gift wall: each gift shows its icon and a received count, in full colour once received,
 * while gifts not yet received are greyed out, faded and locked. A crown avatar appears only when
 * the gift is flagged and has a URL. Clicks go to onGiftClick, and onViewRecycled cancels image
 * loads and resets the views so that a reused row starts from a neutral state.
 */
package com.normevex.vocoo.ui.user.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemUserHomeGiftWallGiftBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.models.remote.response.GiftWallItem
import com.normevex.vocoo.utils.ImageHelper
import androidx.recyclerview.widget.RecyclerView

class UserHomeGiftWallAdapter : BaseViewBindingQuickAdapter<GiftWallItem, ItemUserHomeGiftWallGiftBinding>() {
    /**
     * Read when a row is tapped, not at bind time, so assigning it later still reaches rows that
     * are already bound.
     */
    var onGiftClick: ((GiftWallItem) -> Unit)? = null

    override fun onCreateViewBinding(parent: ViewGroup): ItemUserHomeGiftWallGiftBinding {
        return ItemUserHomeGiftWallGiftBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemUserHomeGiftWallGiftBinding>,
        position: Int,
        item: GiftWallItem?
    ) {
        item ?: return

        val binding = holder.binding
        val isReceived = item.is_received == true
        // received_count arrives as text: "12" shows as x12, while null or "abc" falls back to 0
        // and shows x0.
        val receivedCount = item.received_count?.toIntOrNull() ?: 0

        binding.giftIcon.loadImageWithPlaceholder(
            item.icon,
            AppResources.DrawableRes.giftPlaceholder
        )

        // Both branches assign a value, so a recycled view never keeps the previous gift's grey
        // filter or fade.
        binding.giftIcon.colorFilter = if (isReceived) null else GRAYSCALE_FILTER
        binding.giftIcon.alpha = if (isReceived) 1f else DISABLED_ALPHA

        binding.lockIcon.visibility = if (isReceived) View.GONE else View.VISIBLE

        binding.receivedCount.visibility = View.VISIBLE
        binding.receivedCount.text = "x$receivedCount"

        val crownAvatarUrl = item.crown_avatar?.takeIf { it.isNotBlank() }
        binding.crownAvatar.isVisible = item.has_crown == true && crownAvatarUrl != null
        if (binding.crownAvatar.isVisible) {
            ImageHelper.loadCircleWithPlaceholder(
                binding.crownAvatar,
                crownAvatarUrl,
                AppResources.DrawableRes.crownPlaceholder
            )
        } else {
            // Clearing cancels any crown load still running for a previous item, so that avatar
            // cannot land on this hidden view.
            Glide.with(binding.crownAvatar).clear(binding.crownAvatar)
            binding.crownAvatar.setImageDrawable(null)
        }

        binding.root.setDebouncedClick { onGiftClick?.invoke(item) }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // The safe cast returns early for holders of any other type instead of throwing.
        @Suppress("UNCHECKED_CAST")
        val binding = (holder as? BindingViewHolder<ItemUserHomeGiftWallGiftBinding>)?.binding ?: return
        Glide.with(binding.giftIcon).clear(binding.giftIcon)
        Glide.with(binding.crownAvatar).clear(binding.crownAvatar)
        binding.giftIcon.colorFilter = null
        binding.giftIcon.alpha = 1f
        binding.lockIcon.visibility = View.GONE
        binding.receivedCount.visibility = View.GONE
        binding.crownAvatar.visibility = View.GONE
    }

    companion object {
        private const val DISABLED_ALPHA = 0.55f
        /**
         * One filter shared by all rows; saturation 0 removes all colour.
         */
        private val GRAYSCALE_FILTER = ColorMatrixColorFilter(
            ColorMatrix().apply { setSaturation(0f) }
        )
    }
}
