/*
 * Builds a welcome line for a newly joined user by inserting "@nickname" into a localized format
 * string. The leading characters of the result are highlighted and made clickable. A click reports
 * the user's id through the listener set by addOnItemNewUserWelcomeNameClickListener, which is
 * read at click time.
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
import com.normevex.vocoo.utils.ResourceHelper

class ChatRoomWelcomeNewUserMessage(private val userId: Long, private val userNick: String) :
    BaseChatRoomMessage(10) {
    var newUserWelcomeListener: OnItemWelcomeUserClickListener? = null
    fun addOnItemNewUserWelcomeNameClickListener(newUserWelcomeListener: OnItemWelcomeUserClickListener?) {
        this.newUserWelcomeListener = newUserWelcomeListener
    }

    override val displayContent: CharSequence?
        get() {
            // @昵称文本
            val messageText = "@$userNick"
            val spannableString = SpannableString(
                ResourceHelper.getFormattedString(
                    StringIds.welcomeNewUserFormat,
                    messageText
                )
            )
            // Both spans use the fixed range 0 to messageText.length rather than a search, which
            // matches only when the formatted string begins with its argument. Example: nickname
            // "Ann" gives "@Ann", so characters 0..4 are styled.
            val themeColor = ResourceHelper.getColor(ColorRes.highlight)

            // 设置开头的@昵称部分为可点击和高亮显示
            spannableString.setSpan(
                ForegroundColorSpan(themeColor),
                0,
                messageText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 点击时通知用户ID
                    newUserWelcomeListener?.onWelcomeUser(userId)
                }

                // Replaces ClickableSpan's default link color and underline so the clickable name
                // looks the same as the foreground color span.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = themeColor
                }
            }, 0, messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannableString
        }

    fun interface OnItemWelcomeUserClickListener {
        fun onWelcomeUser(userId: Long)
    }
}
