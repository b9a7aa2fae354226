/*
 * Builds the public-screen line for a user entering the room. The text is just the nickname,
 * tinted with the nick colour and made clickable, so a click passes the user's id to the listener.
 * isNewUser is a mutable flag kept with the message.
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
 * 进入聊天室的信息
 * @param userNick 用户昵称
 */
class ChatRoomEnterMessage(private val userId: Long, private val userNick: String, var isNewUser: Boolean) :
    BaseChatRoomMessage            (ChatRoomMessageType.TYPE_ENTER_ROOM){
    var enterUserListener: OnItemEnterUserClickListener? = null

    fun addOnItemEnterUserNameListener(enterUserListener: OnItemEnterUserClickListener?) {
        this.enterUserListener = enterUserListener
    }

    override val displayContent: CharSequence? get() {
        // The whole string is the nickname, so both spans run from 0 to its length and cover all
        // of it; a new SpannableString is built on every read.
        val contentSp = SpannableString(userNick)
        val uintColor = ResourceHelper.getColor(AppResources.ColorRes.chatNickColor)
        contentSp.setSpan(ForegroundColorSpan(uintColor),0,userNick.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSp.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                // Read at click time, so a listener set after the text was built still gets the
                // id.
                enterUserListener?.onEnterUser(userId)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText=false    //设置下划线
                ds.color = uintColor
            }
        },0,userNick.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return contentSp
    }

    interface OnItemEnterUserClickListener {
        fun onEnterUser(userId: Long)
    }
}
