/*
 * Binds each community notification into a row showing the actor's nickname and avatar, an action
 * label picked by the numeric type, an excerpt or source-status message, a post thumbnail and a
 * formatted time. onBindViewHolder runs these steps in order. bindExcerpt and bindThumbnail both
 * read source_status through the private extensions, so a status of 2 is handled differently
 * depending on whether isPostMy() reports the post as the viewer's own. Every branch sets each
 * view it touches, so no state from an earlier bind on the same views is left behind.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VItemPostInteractionBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.models.remote.response.CommunityNotificationItem
import com.normevex.vocoo.utils.TimeFormatUtils

class PostInteractionsAdapter : BaseViewBindingQuickAdapter<CommunityNotificationItem, VItemPostInteractionBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): VItemPostInteractionBinding {
        return VItemPostInteractionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemPostInteractionBinding>,
        position: Int,
        item: CommunityNotificationItem?
    ) {
        val binding = holder.binding
        // Return early if item is null
        item ?: return

        val actor = item.actor
        val baseInfo = actor?.user_base_info

        // A missing actor clears the name rather than leaving the text from a previous bind.
        if (actor != null) {
            binding.name.setNickname(actor)
        } else {
            binding.name.text = ""
        }

        val avatarUrl = baseInfo?.avatar
        // The avatar is loaded only when both the base info and its URL exist, and the gender is
        // passed along with the target view. Otherwise the default avatar drawable is shown.
        if (baseInfo != null && avatarUrl != null) {
            avatarUrl.loadImageOrPlaceholder(binding.avatar, baseInfo.gender)
        } else {
            binding.avatar.setImageResource(AppResources.DrawableRes.defaultAvatar)
        }

        binding.actionText.text = getTypeLabel(item.type)
        bindExcerpt(binding, item)
        bindThumbnail(binding, item)
        binding.time.text = formatTime(item.created_at)
    }

    private fun bindExcerpt(
        binding: VItemPostInteractionBinding,
        item: CommunityNotificationItem
    ) {
        // A status message takes precedence over the excerpt and is drawn in the primary text
        // color. For example, a source_status of 3 shows its label even when content_excerpt is
        // present.
        val statusText = item.getSourceStatusText()
        if (statusText != null) {
            binding.excerpt.visibility = View.VISIBLE
            binding.excerpt.setTextColor(binding.getColor2(AppResources.ColorRes.colorPrimaryText))
            binding.excerpt.text = statusText
            return
        }

        val excerpt = item.content_excerpt.orEmpty()
        // A null or whitespace-only excerpt collapses the view to GONE. The text is still assigned
        // so the view holds the current value.
        binding.excerpt.visibility = if (excerpt.isBlank()) View.GONE else View.VISIBLE
        binding.excerpt.setTextColor(binding.getColor2(AppResources.ColorRes.colorSecondaryText))
        binding.excerpt.text = excerpt
    }

    private fun bindThumbnail(
        binding: VItemPostInteractionBinding,
        item: CommunityNotificationItem
    ) {
        // A placeholder is shown when the thumbnail is flagged invalid, when source_status is 1,
        // or when it is 2 and the post is not the viewer's own.
        if (item.shouldShowThumbnailPlaceholder()) {
            binding.thumbnail.setBackgroundResource(AppResources.DrawableRes.thumbnailPlaceholderBackground)
            binding.thumbnail.setImageResource(AppResources.DrawableRes.thumbnailPlaceholderIcon)
            return
        }

        // Clears any placeholder background that an earlier bind may have set on this view.
        binding.thumbnail.background = null
        val thumbnail = item.post_thumbnail.orEmpty()
        if (thumbnail.isNotBlank()) {
            // The URL is requested at a size of 160 by 160.
            binding.thumbnail.loadImage(thumbnail.resizeImage(160, 160))
            return
        }

        binding.thumbnail.setImageResource(
            AppResources.DrawableRes.thumbnailDefault
        )
    }

    private fun getThumbnailPlaceholder(type: Int?): Int {
        return when (type) {
            1, 4, 5 -> AppResources.DrawableRes.thumbnailWarningPlaceholder
            else -> AppResources.DrawableRes.thumbnailPlaceholder
        }
    }

    /**
     * Trace: with post_thumbnail_invalid null, source_status 2 and isPostMy() true, this returns
     * false, so the real thumbnail is loaded. Statuses 3 and 4 also return false here even though
     * they show a status label.
     */
    private fun CommunityNotificationItem.shouldShowThumbnailPlaceholder(): Boolean {
        if (post_thumbnail_invalid == true) return true
        return when (source_status) {
            1 -> true
            2 -> !isMine()
            else -> false
        }
    }

    /**
     * A null return lets bindExcerpt fall back to content_excerpt. That happens for unknown
     * statuses and for status 2 on the viewer's own post.
     */
    private fun CommunityNotificationItem.getSourceStatusText(): String? {
        return when (source_status) {
            1 -> AppResources.StringIds.sourceStatusLabel1.getFormattedString()
            2 -> if (isMine()) null else AppResources.StringIds.sourceStatusLabel2.getFormattedString()
            3 -> AppResources.StringIds.sourceStatusLabel3.getFormattedString()
            4 -> AppResources.StringIds.sourceStatusLabel4.getFormattedString()
            else -> null
        }
    }

    private fun CommunityNotificationItem.isMine(): Boolean {
        return isPostMy()
    }

    /**
     * A null or unrecognised type yields an empty label.
     */
    private fun getTypeLabel(type: Int?): String {
        return when (type) {
            1 -> AppResources.StringIds.typeLabel1.getFormattedString()
            2 -> AppResources.StringIds.typeLabel2.getFormattedString()
            3 -> AppResources.StringIds.typeLabel3.getFormattedString()
            4 -> AppResources.StringIds.typeLabel4.getFormattedString()
            5 -> AppResources.StringIds.typeLabel5.getFormattedString()
            else -> ""
        }
    }

    private fun VItemPostInteractionBinding.getColor2(colorId: Int): Int {
        return root.context.getColor(colorId)
    }

    /**
     * created_at is expected to be a numeric string. A null or non-numeric value such as "abc"
     * fails toLongOrNull and yields an empty string.
     */
    private fun formatTime(time: String?): String {
        return time
            ?.toLongOrNull()
            ?.let { TimeFormatUtils.formatChatTimeWithDate(it) }
            .orEmpty()
    }
}
