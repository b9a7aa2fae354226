/*
 * Builds the chat-room line announcing that one user was removed by another. Both nicknames and
 * uids are pulled from the KickOutUser payload, and the nicknames are placed into a localized
 * format string. Each nickname is then located in the result and given a highlight color and a
 * click span. A click reports the matching uid through the listener set by
 * addOnItemClickUserListener; that listener is read at click time, so it may be set after the text
 * is built.
 */
package com.normevex.vocoo.models.local.chatroom

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.models.remote.nim.KickOutUser
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 系统通知消息
 */
class ChatRoomKickUserMessage(var kickOutUser: KickOutUser) : BaseChatRoomMessage(7) {
    var onUserListener: OnItemKickUserClickListener? = null
    fun addOnItemClickUserListener(onUserListener: OnItemKickUserClickListener?) {
        this.onUserListener = onUserListener
    }

    override val displayContent: CharSequence?
        get() {
            // Any missing link in the payload chain yields an empty nickname, which later skips
            // highlighting for that name.
            val targetNick = kickOutUser.target?.user_info?.user_base_info?.nickname ?: ""
            val adminNick = kickOutUser.admin?.user_info?.user_base_info?.nickname ?: ""
            // Missing uids fall back to 0L, and a click on that name then reports 0L.
            val targetUserId = kickOutUser.target?.user_info?.user_base_info?.uid ?: 0L
            val adminUserId = kickOutUser.admin?.user_info?.user_base_info?.uid ?: 0L
            
            // 格式化消息内容：被踢用户昵称与管理员昵称
            val messageText = ResourceHelper.getStrWithArgs(StringIds.kickOutUserFormat, targetNick, adminNick)
            
            // Spans attach to this copy, while messageText is used only for index searches.
            val messageSpannable = SpannableString(messageText)
            val themeColor = ResourceHelper.getColor(ColorRes.highlight)
            
            // 设置被踢用户昵称可点击并高亮显示
            if (targetNick.isNotEmpty()) {
                // Uses the first occurrence of the nickname. Example: if the formatted text were
                // "Bob was removed by Ann" and targetNick is "Bob", start is 0 and end is 3, so
                // the spans cover exactly "Bob".
                val targetNameStartIndex = messageText.indexOf(targetNick)
                if (targetNameStartIndex >= 0) {
                    val targetNameEndIndex = targetNameStartIndex + targetNick.length
                    messageSpannable.setSpan(
                        ForegroundColorSpan(themeColor), 
                        targetNameStartIndex,
                        targetNameEndIndex, 
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // This span covers the same range as the color span. Its updateDrawState
                    // reapplies the theme color and turns off the underline that ClickableSpan's
                    // default drawing sets, so the name keeps its highlight.
                    messageSpannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(view: View) {
                                onUserListener?.onTargetUser(targetUserId)
                            }
                            
                            override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.isUnderlineText = false
                                textPaint.color = themeColor
                            }
                        }, 
                        targetNameStartIndex,
                        targetNameEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            
            // 设置管理员昵称可点击并高亮显示（从被踢用户昵称之后开始查找）
            if (adminNick.isNotEmpty()) {
                // The search resumes just past the first target-name match, so an admin nickname
                // equal to or contained in the target's lands on a later occurrence. If targetNick
                // is not found the search starts at 0. Example: both named "Li" in "Li … Li": the
                // target gets 0..2 and the admin search begins at 2.
                val adminNameStartIndex = messageText.indexOf(
                    adminNick,
                    messageText.indexOf(targetNick).takeIf { it >= 0 }?.let { it + targetNick.length } ?: 0
                )
                // A negative index means the admin name was not found from that point, so no span
                // is added.
                if (adminNameStartIndex >= 0) {
                    val adminNameEndIndex = adminNameStartIndex + adminNick.length
                    messageSpannable.setSpan(
                        ForegroundColorSpan(themeColor), 
                        adminNameStartIndex,
                        adminNameEndIndex, 
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    messageSpannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(view: View) {
                                onUserListener?.onAdminUser(adminUserId)
                            }
                            
                            override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.isUnderlineText = false
                                textPaint.color = themeColor
                            }
                        }, 
                        adminNameStartIndex,
                        adminNameEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            
            return messageSpannable
        }
    /**
     * Each callback receives the uid taken from the payload, which is 0L when the payload lacked
     * it.
     */
    interface OnItemKickUserClickListener {
        fun onAdminUser(userId: Long)
        fun onTargetUser(userId: Long)
    }
}
