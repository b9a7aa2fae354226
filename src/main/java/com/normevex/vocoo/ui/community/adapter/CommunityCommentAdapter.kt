/*
 * Binds comments on a community post, each with the author's details, content, time, likes and an
 * optional preview of one reply. The content and reply texts get a coloured, tappable delete
 * suffix when the viewer may remove them, either as post owner or as the comment or reply author.
 * Tapping a suffix calls commentClickListener or replyClickListener with the comment and the row's
 * position at tap time. The payload bind refreshes likes and reply counts, then rebuilds both
 * suffixes so their handlers capture the current comment object.
 */
package com.normevex.vocoo.ui.community.adapter

import android.graphics.Color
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
import com.normevex.vocoo.databinding.VItemCommunityCommentBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadGenderAvatar
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.utils.TimeFormatUtils

class CommunityCommentAdapter
    : BaseViewBindingQuickAdapter<ResponseCommunityComment, VItemCommunityCommentBinding>() {

    companion object {
        /**
         * Lives in the companion object, so every suffixed TextView of every instance of this
         * adapter uses this one instance.
         */
        private val linkMovementMethod = ClickableSpanMovementMethod()
    }

    // Called from the content's delete suffix. replyClickListener is called from the reply's
    // suffix in the same way.
    var commentClickListener: ((ResponseCommunityComment, Int) -> Unit)? = null
    var replyClickListener: ((ResponseCommunityComment, Int) -> Unit)? = null
    // bindClickableTexts treats the viewer as post owner when this equals the session user id. The
    // post owner gets a delete suffix on every comment and reply.
    var currentUserId: Long? = null

    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityCommentBinding {
        return VItemCommunityCommentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemCommunityCommentBinding>,
        position: Int,
        item: ResponseCommunityComment?
    ) {
        item?.let { comment ->
            holder.binding.run {
                name.setNickname(comment.user)
                gender.setGenderAndAge(
                    comment.user.user_base_info.gender,
                    comment.user.user_base_info.birthday
                )
                userDecoration.verticalSpacing = 0
                userDecoration.setUserInfo(comment.user)
                val avatarUrl = comment.user.user_base_info.avatar
                avatarUrl.loadGenderAvatar(
                    avatar,
                    comment.user.user_base_info.gender
                )

                content.text = comment.base_info.content
                // created_at is converted to Long before formatting.
                time.text = TimeFormatUtils.formatChatTimeWithDate(comment.base_info.created_at.toLong())
                like.isSelected = comment.is_liked
                likeCount.text = "${comment.base_info.likes_count}"

                // The reply indicator depends only on reply_count, so it can be visible even when
                // no reply preview is attached.
                reply.isVisible = (comment.base_info.reply_count > 0)
                // The count group is shown only above one reply. A reply_count of 3 shows the
                // formatted string with 3, while a count of 1 hides the group.
                comment.reply?.let { commentReply ->
                    replyFromName.setNickname(commentReply.from_user)
                    replyContent.text = commentReply.base_info.content
                    replyLike.isSelected = commentReply.is_liked
                    replyLikeCount.text = "${commentReply.base_info.likes_count}"

                    // 显示回复数量
                    groupReplyCount.isVisible = (comment.base_info.reply_count > 1)
                    replyCount.text = String.format(
                        R.string.comment_reply_count.getFormattedString(),
                        comment.base_info.reply_count
                    )

                    // 时间
                    replyTime.text =
                        TimeFormatUtils.formatChatTimeWithDate(commentReply.base_info.created_at.toLong())

                    // 回复目标用户
                    groupToUser.isVisible = (commentReply.to_user != null)
                    commentReply.to_user?.let { toUser ->
                        replyToName.text = toUser.user_base_info.nickname
                    }

                    // 回复者头像
                    commentReply.from_user.user_base_info.avatar.loadGenderAvatar(
                        replyAvatar,
                        commentReply.from_user.user_base_info.gender
                    )
                } ?: run {
                    // Only the reply text is reset here. bindClickableTexts then sets it to an
                    // empty, non-clickable string.
                    replyContent.text = ""
                }

                // Runs last because setClickableSuffix replaces content.text, which was set above,
                // with the suffixed version.
                bindClickableTexts(holder, position, comment)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemCommunityCommentBinding>,
        position: Int,
        item: ResponseCommunityComment?,
        payloads: List<Any>
    ) {
        item?.let { comment ->
            holder.binding.run {
                like.isSelected = comment.is_liked
                likeCount.text = "${comment.base_info.likes_count}"

                // 更新回复数量显示
                reply.isVisible = (comment.base_info.reply_count > 0)

                // 更新回复点赞状态
                comment.reply?.let { commentReply ->
                    replyLike.isSelected = commentReply.is_liked
                    replyLikeCount.text = "${commentReply.base_info.likes_count}"

                    // 更新回复数量
                    groupReplyCount.isVisible = (comment.base_info.reply_count > 1)
                    replyCount.text =
                        String.format(
                            R.string.comment_reply_count.getFormattedString(),
                            comment.base_info.reply_count
                        )
                } ?: run {
                    // Mirrors the full bind's fallback when the comment has no reply.
                    replyContent.text = ""
                }

                // The suffixes are rebuilt so their click handlers match the current comment.
                bindClickableTexts(holder, position, comment)
            }
        }
    }

    // Decides who may delete. If the session user is 7 and currentUserId is 7, every comment and
    // reply gets the suffix. If currentUserId is 5, only comments whose user_id is 7 get it.
    private fun bindClickableTexts(
        holder: BindingViewHolder<VItemCommunityCommentBinding>,
        position: Int,
        comment: ResponseCommunityComment
    ) {
        val context = holder.itemView.context
        val deleteText = context.getString(R.string.comment_delete)
        val deleteColor = context.getColor(R.color.comment_delete)

        val currentId = UserSessionManager.getInstance().userId
        val isPostOwner = currentUserId == currentId
        val isContentOwner = isPostOwner || comment.base_info.user_id == currentId
        setClickableSuffix(
            textView = holder.binding.content,
            content = comment.base_info.content,
            hasClick = isContentOwner,
            suffixText = deleteText,
            suffixColor = deleteColor,
        ) {
            // The position is read at tap time because the bound position may be stale after
            // inserts or removals. A detached or removed row reports NO_POSITION, and the tap is
            // then ignored.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                commentClickListener?.invoke(comment, currentPosition)
            }
        }

        // With no reply, the content is empty and canOperateReply is false, so the reply text
        // becomes plain empty text.
        val replyContent = comment.reply?.base_info?.content.orEmpty()
        // A reply can be deleted by the post owner, or by the viewer matching either the reply
        // author's uid or the reply's from_id.
        val canOperateReply = comment.reply?.let { reply ->
            isPostOwner ||
                reply.from_user.user_base_info.uid == currentId ||
                reply.base_info.from_id == currentId
        } ?: false
        setClickableSuffix(
            textView = holder.binding.replyContent,
            content = replyContent,
            hasClick = canOperateReply,
            suffixText = deleteText,
            suffixColor = deleteColor,
        ) {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                replyClickListener?.invoke(comment, currentPosition)
            }
        }
    }

    private fun setClickableSuffix(
        textView: TextView,
        content: String,
        hasClick: Boolean,
        suffixText: String,
        suffixColor: Int,
        onClick: () -> Unit
    ) {
        // Clears the movement method and flags so a recycled TextView that once had a suffix loses
        // its tap handling.
        if (!hasClick) {
            textView.movementMethod = null
            textView.isClickable = false
            textView.isLongClickable = false
            textView.isFocusable = false
            textView.text = content
            return
        }

        // Two spaces separate the content from the suffix, and both spans cover only the suffix.
        // For "Nice" with a 6-character suffix, the text has 12 characters and the spans run from
        // 6 to 12.
        val spanText = "$content  $suffixText"
        val spannable = SpannableString(spanText)
        val spanStart = spanText.length - suffixText.length
        spannable.setSpan(
            ForegroundColorSpan(suffixColor),
            spanStart,
            spanText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            CommentClickSpan(onClick, suffixColor),
            spanStart,
            spanText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The movement method lets the ClickableSpan receive taps, while the TextView itself stays
        // non-clickable and non-focusable. A transparent highlight hides the pressed-state
        // background behind the span.
        textView.movementMethod = linkMovementMethod
        textView.isClickable = false
        textView.isLongClickable = false
        textView.isFocusable = false
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spannable
    }

    // Draws the suffix in the given colour without the underline that ClickableSpan's default
    // drawing adds in super.updateDrawState.
    private class CommentClickSpan(
        private val callback: () -> Unit,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
