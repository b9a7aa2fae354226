/*
 * Builds the public-screen line announcing that a user followed the room owner. Both nicknames are
 * formatted into one string resource, and each is located in the result, tinted and made clickable
 * with its own callback. Missing names yield empty text, and a click does nothing when that user's
 * uid is missing. When the two matches would overlap, the owner search steps past the follower's
 * match.
 */
package com.normevex.vocoo.models.local.chatroom

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 用户关注了房主
 * @param roomOwner 房主信息
 * @param follower 关注者信息
 */
class ChatRoomFollowMessage(
    private val roomOwner: ResponseRoomUser? = null,
    private val follower: ResponseRoomUser? = null
) : BaseChatRoomMessage(ChatRoomMessageType.TYPE_ROOM_FOLLOW) {

    /**
     * Read when a nickname is clicked, not when the text is built.
     */
    var followUserListener: OnItemFollowUserClickListener? = null

    fun addOnItemFollowUserClickListener(followUserListener: OnItemFollowUserClickListener?) {
        this.followUserListener = followUserListener
    }

    override val displayContent: CharSequence? get() {
        // 取关注者和房主的昵称及 uid
        val followerNick = follower?.user_info?.user_base_info?.nickname
        val ownerNick = roomOwner?.user_info?.user_base_info?.nickname
        val followerUid = follower?.user_info?.user_base_info?.uid
        val ownerUid = roomOwner?.user_info?.user_base_info?.uid

        // A null or empty nickname on either side returns an empty string instead of a half-filled
        // template; the uids may still be null past this point.
        if (followerNick.isNullOrEmpty() || ownerNick.isNullOrEmpty()) {
            // 空信息时，不展示内容
            return ""
        }

        // 从字符串资源获取消息模板，并将两个昵称格式化进去
        val message = ResourceHelper.getFormattedStringVarargs(AppResources.StringIds.roomFollowTip, followerNick, ownerNick)
        val spannable = SpannableString(message)
        val linkColor = ResourceHelper.getColor(AppResources.ColorRes.chatNickColor)

        // 给“关注者”部分加点击事件
        var followerStart = message!!.indexOf(followerNick)
        if (followerStart >= 0) {
            val followerSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 回调关注者的 uid
                    followerUid?.let { uid -> followUserListener?.onUserNick(uid) }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = linkColor
                }
            }
            spannable.setSpan(followerSpan, followerStart, followerStart + followerNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(linkColor), followerStart, followerStart + followerNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 给“房主”部分加点击事件
        var ownerStart = message.indexOf(ownerNick)
        // If the owner's first match overlaps the follower's range, search again from the
        // follower's end. For example, with both named Ann in "Ann followed Ann", the follower
        // spans 0..3 and the owner is first found at 0, so the overlap triggers a retry that finds
        // 13; if no later match exists, ownerStart becomes -1.
        if (followerStart >= 0 && ownerStart >= 0 && ownerStart < followerStart + followerNick.length && ownerStart + ownerNick.length > followerStart) {
            ownerStart = message.indexOf(ownerNick, followerStart + followerNick.length)
        }
        if (ownerStart >= 0) {
            val ownerSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 回调房主的 uid
                    ownerUid?.let { uid -> followUserListener?.onOwnerNick(uid) }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = linkColor
                }
            }
            spannable.setSpan(ownerSpan, ownerStart, ownerStart + ownerNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(linkColor), ownerStart, ownerStart + ownerNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Returns the text even when one or both nicknames were not found, leaving those parts
        // plain.
        return spannable
    }

    /**
     * 点击回调：可以点击关注者或房主昵称
     */
    interface OnItemFollowUserClickListener {
        /**
         * Called with the follower's uid, while onOwnerNick gets the owner's uid.
         */
        fun onUserNick(userId: Long)
        fun onOwnerNick(userId: Long)
    }
}
