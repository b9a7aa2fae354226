/*
 * Renders a pending system notice from the payload's streamer_unified_notify block: a timestamp,
 * an optional title, an optional user or guild card, and up to three text lines. bindMessage
 * always shows the time and hands off to bindMessageTime, which reads the payload and fills the
 * views in order. bindActorInfo hides both cards and clears their click listeners first, then
 * show_type picks the user card (1) or the guild card (2). bindText hides empty lines and turns
 * strings that look like markup into styled text.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import base.widget.text.CustomTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessagePendingCommonBinding
import com.normevex.vocoo.models.remote.message.CustomStreamerCommonTemplateMessageData
import com.normevex.vocoo.models.remote.response.PendingActorInfo
import com.normevex.vocoo.models.remote.response.PendingGuildInfo
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 待执行系统通知消息ViewHolder
 *
 *
 * 支持的布局类型(1:user info, 2:guild info): 1, 2
 */
class SystemPendingTemplateCommonMessageViewHolder(
    private val binding: AdapterItemChatSystemMessagePendingCommonBinding,
    timestamp: Long,
    listener: MessageItemListener?,
) : BaseMessageViewHolder(binding.root, listener) {

    /**
     * The timestamp is handed to the base holder once, when the holder is created, not on each
     * bind.
     */
    init {
        setTimestamp(timestamp)
    }

    /**
     * A view is shown only when the source has a non-whitespace character; null, empty and blank
     * sources all hide it and clear its text, so a recycled holder keeps no old line.
     */
    private fun bindText(target: CustomTextView, source: String?) {
        val text = source.orEmpty()
        target.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
        if (text.isBlank()) {
            target.text = ""
            return
        }
        // Plain text is the default and is replaced only when the string looks like markup and
        // parsing succeeds; for example "<b>3</b> days" shows a bold 3, while "a < b" stays as
        // typed because no '>' follows the '<'.
        var displayText: CharSequence = text
        try {
            if (text.isHtml()) {
                // FROM_HTML_OPTION_USE_CSS_COLORS makes color names in style attributes resolve to
                // CSS color values instead of Android's Color names.
                displayText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
            }
        } catch (e: Exception) {
            // Markup that cannot be parsed is shown as plain text
        }
        target.text = displayText
    }

    /**
     * Any '<' followed by one or more non-'>' characters and then a '>' counts as a tag; the Regex
     * is built again on every call.
     */
    private fun String.isHtml(): Boolean {
        return Regex("<[^>]+>").containsMatchIn(this)
    }

    private fun bindActorInfo(
        binding: AdapterItemChatSystemMessagePendingCommonBinding,
        info: PendingActorInfo?,
    ) {
        // Everything is reset before the type is chosen, so a holder last used for the other card
        // type shows nothing stale and nothing clickable; a null info or a show_type other than 1
        // or 2 leaves the whole card area hidden.
        binding.userLayout.setOnClickListener(null)
        binding.guideLayout.setOnClickListener(null)
        binding.displayContainer.isVisible = false
        binding.userLayout.isVisible = false
        binding.guideLayout.isVisible = false

        when (info?.show_type) {
            1 -> bindUserInfo(binding, info.user_profile)
            2 -> bindGuildInfo(binding, info.guild_info, info.user_profile)
            else -> Unit
        }
    }

    private fun bindUserInfo(
        binding: AdapterItemChatSystemMessagePendingCommonBinding,
        info: ResponseUserInfo?,
    ) {
        // A null profile returns here, and the container stays hidden as bindActorInfo left it.
        val data = info ?: return
        binding.displayContainer.isVisible = true
        binding.userLayout.isVisible = true
        binding.guideLayout.isVisible = false
        ImageHelper.loadWithPlaceholder(
            binding.avatar,
            data.user_base_info.avatar.orEmpty(),
            AppResources.DrawableRes.default_avatar,
            true
        )
        binding.tvUserName.text = data.user_base_info.nickname.orEmpty()
        // The uid goes through %s, so a uid of 1024 shows as "ID: 1024".
        binding.tvUserId.text = String.format("ID: %s", data.user_base_info.uid)
        bindUserInfoClick(binding.userLayout, data.user_base_info)
    }

    private fun bindGuildInfo(
        binding: AdapterItemChatSystemMessagePendingCommonBinding,
        guildInfo: PendingGuildInfo?,
        ownerInfo: ResponseUserInfo?,
    ) {
        // A null guild hides the card, but a null owner does not: the guild card still shows, and
        // the avatar load gets an empty string with default_avatar as the placeholder.
        val data = guildInfo ?: return
        binding.displayContainer.isVisible = true
        binding.userLayout.isVisible = false
        binding.guideLayout.isVisible = true
        val user = ownerInfo?.user_base_info
        // A deregistered owner gets the fixed deregistered_avatar drawable without any load; a
        // null owner or a false flag goes to the loading branch.
        if (user?.isIs_deregistered == true) {
            binding.guideOwnerUserAvatar.setImageResource(AppResources.DrawableRes.deregistered_avatar)
        } else {
            ImageHelper.loadWithPlaceholder(
                binding.guideOwnerUserAvatar,
                user?.avatar.orEmpty(),
                AppResources.DrawableRes.default_avatar,
                true
            )
        }
        binding.tvGuideName.text = data.name.orEmpty()
        binding.tvGuideId.text = String.format("ID: %s", data.id.orEmpty())
    }

    override fun bindMessage(message: V2NIMMessage) {
        bindMessageTime(message, true)
    }

    override fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        // 绑定时间戳
        if (showTime) {
            binding.timeText.isVisible = true
            binding.timeText.text = DateUtils.formatDate(message.createTime)
        } else {
            binding.timeText.isVisible = false
        }

        // 绑定消息内容
        if (payload !is CustomStreamerCommonTemplateMessageData) return
        val messageData = payload as CustomStreamerCommonTemplateMessageData
        val secondUnifiedNotify = messageData.streamer_unified_notify ?: return
        binding.title.text = secondUnifiedNotify.title.orEmpty()
        // The title text is set even when blank, but the view is hidden when the title is null or
        // blank.
        binding.title.isVisible = !secondUnifiedNotify.title.isNullOrBlank()
        bindActorInfo(binding, secondUnifiedNotify.actor_info)
        bindText(binding.content, secondUnifiedNotify.content)
        bindText(binding.tipText1, secondUnifiedNotify.tip_text_1)
        bindText(binding.tipText2, secondUnifiedNotify.tip_text_2)
    }
}
