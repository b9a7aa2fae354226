/*
 * Builds the public-screen line shown when a user clears the messages. The nickname is formatted
 * into a string resource, tinted with the nick colour and made clickable. A click passes the
 * user's id to a listener, which the caller may set before or after the text is built.
 */
package com.normevex.vocoo.models.local.chatroom

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 清空公屏消息
 */
class ChatRoomClearMessage(private val userId: Long, private val userNick: String) :
    BaseChatRoomMessage(ChatRoomMessageType.TYPE_CLEAR_MESSAGE) {
    var enterUserListener: OnItemEnterUserClickListener? = null

    fun addOnItemEnterUserNameListener(enterUserListener: OnItemEnterUserClickListener?) {
        this.enterUserListener = enterUserListener
    }

    /**
     * Each read creates a new SpannableString; both spans cover characters 0 until userNick.length
     * of the formatted text, so a 4-letter nick marks indices 0 to 3.
     */
    override val displayContent: CharSequence? get() {
        val contentSp = SpannableString(ResourceHelper.getFormattedString(AppResources.StringIds.clearMessageTip, userNick))
        val uintColor = ResourceHelper.getColor(AppResources.ColorRes.chatNickColor)
        contentSp.setSpan(
            ForegroundColorSpan(uintColor),
            0,
            userNick.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSp.setSpan(object : ClickableSpan() {
            // The listener is looked up at click time, so one set after the text was built still
            // receives the id.
            override fun onClick(widget: View) {
                enterUserListener?.onEnterUser(userId)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the default link underline and keeps the nick colour, which
                // ClickableSpan's default drawing would otherwise replace with the link colour.
                ds.isUnderlineText = false    //设置下划线
                ds.color = uintColor
            }
        }, 0, userNick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return contentSp
    }

    interface OnItemEnterUserClickListener {
        fun onEnterUser(userId: Long)
    }
}
