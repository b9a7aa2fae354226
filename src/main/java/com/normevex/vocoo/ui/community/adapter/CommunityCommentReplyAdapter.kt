/*
 * Binds each community reply row with the sender's nickname, the reply text, the like state and
 * count, the formatted time, an optional reply-to nickname and the sender's avatar. A full bind
 * sets every field. A payload bind refreshes only the like state, the count and the content, so a
 * partial notify leaves the names, time and avatar as they were. bindReplyContent decides whether
 * a colored, tappable action label follows the text, and setReplyContent builds that label and
 * sends taps to onReplyClick. targetUserId is read at bind time, so changing it affects only rows
 * bound afterwards.
 */
package com.normevex.vocoo.ui.community.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VItemCommunityCommentReplyBinding
import com.normevex.vocoo.ktx.loadAvatarPH
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseCommunityReply
import com.normevex.vocoo.utils.TimeFormatUtils

class CommunityCommentReplyAdapter :
    BaseViewBindingQuickAdapter<ResponseCommunityReply, VItemCommunityCommentReplyBinding>() {

    /**
     * Called when the appended action label is tapped, with the reply and the row's position at
     * tap time rather than at bind time; while it is null, taps do nothing.
     */
    var onReplyClick: ((ResponseCommunityReply, Int) -> Unit)? = null
    /**
     * Compared with the signed-in user id in bindReplyContent; when the two match, every reply row
     * shows the action label.
     */
    var targetUserId: Long? = null

    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityCommentReplyBinding {
        val binding = VItemCommunityCommentReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityCommentReplyBinding>,
        position: Int,
        item: ResponseCommunityReply?
    ) {
        // A null item returns early, so the recycled holder keeps whatever the previous item put
        // in its views.
        val reply = item ?: return
        holder.binding.replyFromName.setNickname(reply.from_user)
        holder.binding.replyContent.text = reply.base_info.content
        holder.binding.replyLike.isSelected = reply.is_liked
        holder.binding.replyLikeCount.text = reply.base_info.likes_count.toString()
        holder.binding.replyTime.text = TimeFormatUtils.formatChatTimeWithDate(reply.base_info.created_at.toLong())

        // Handle To User (Reply To)
        if (reply.to_user != null) {
            // Visibility is set in both branches because holders are recycled; without the else
            // branch, a row with no reply target would still show the previous row's reply-to
            // name.
            holder.binding.groupToUser.isVisible = true
            holder.binding.replyToName.setNickname(reply.to_user)
        } else {
            holder.binding.groupToUser.isVisible = false
        }
        // Replaces the plain text assigned above with a version that may carry the action label,
        // so the earlier assignment never stays on screen.
        bindReplyContent(holder, position, reply)

        // Load Avatar
        val avatarUrl = reply.from_user.user_base_info.avatar
        loadAvatarPH(avatarUrl, holder.binding.replyAvatar, reply.from_user.user_base_info.gender)
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityCommentReplyBinding>,
        position: Int,
        item: ResponseCommunityReply?,
        payloads: List<Any>
    ) {
        // Any payload lands here whatever its content; nickname, time, reply-to and avatar keep
        // their values from the last full bind.
        val reply = item ?: return
        holder.binding.replyLike.isSelected = reply.is_liked
        holder.binding.replyLikeCount.text = reply.base_info.likes_count.toString()
        bindReplyContent(holder, position, reply)
    }

    // The action text is only shown to the target user or the author of the reply
    private fun bindReplyContent(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityCommentReplyBinding>,
        position: Int,
        reply: ResponseCommunityReply
    ) {
        val currentUid = UserSessionManager.getInstance().getUserId()
        // The label appears if the signed-in id equals targetUserId, the sender's uid or
        // base_info.from_id; for example, with current uid 42, targetUserId 7 and sender uid 42,
        // it is shown.
        val showAction = targetUserId == currentUid ||
            reply.from_user.user_base_info.uid == currentUid ||
            reply.base_info.from_id == currentUid
        val context = holder.itemView.context
        val actionText = context.getString(R.string.reply_action)
        val actionColor = context.getColor(R.color.reply_action)
        setReplyContent(holder.binding.replyContent, reply.base_info.content, showAction, actionText, actionColor) {
            // Passes the position this row has when the action is tapped.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setReplyContent
            onReplyClick?.invoke(reply, currentPosition)
        }
    }

    private fun setReplyContent(
        view: TextView,
        content: String?,
        showAction: Boolean,
        actionText: String,
        actionColor: Int,
        onActionClick: () -> Unit
    ) {
        // Clearing the movement method and the click flags stops a recycled view that once showed
        // the label from handling span touches.
        if (!showAction) {
            view.movementMethod = null
            view.isClickable = false
            view.isLongClickable = false
            view.isFocusable = false
            view.text = content
            return
        }
        // Two spaces separate the text from the label; for example, content "Hi" with label
        // "Reply" gives length 9 and start 4, so both spans cover indices 4 to 9.
        val fullText = "$content  $actionText"
        val spannable = SpannableString(fullText)
        val start = fullText.length - actionText.length
        spannable.setSpan(ForegroundColorSpan(actionColor), start, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // By default a ClickableSpan is drawn in the link color with an underline; updateDrawState
        // keeps actionColor and removes the underline.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onActionClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = actionColor
                ds.isUnderlineText = false
            }
        }, start, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A TextView passes taps to a ClickableSpan only through a movement method, and setting
        // one turns the view clickable and focusable, so those flags are cleared afterwards.
        view.movementMethod = spanMovementMethod
        view.isClickable = false
        view.isLongClickable = false
        view.isFocusable = false
        // A zero highlight color removes the background that would otherwise flash over the label
        // when it is pressed.
        view.highlightColor = 0
        view.text = spannable
    }

    companion object {
        /**
         * A single instance lives in the companion and is reused by every row of every adapter
         * instance.
         */
        private val spanMovementMethod = ClickableSpanMovementMethod()
    }
}
