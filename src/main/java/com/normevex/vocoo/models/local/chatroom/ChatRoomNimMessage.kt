/*
 * Wraps a NIM chat-room message for display. Its text is parsed as HTML into plain text. When
 * atUsers is non-empty, every "@name" mention of those users that ends at whitespace or at the end
 * of the text gets a highlight color and a click span reporting that user's id. The listener is
 * read at click time. userId, roomUser, sendStatus, selectedAtUser and errorMessage are
 * per-message state that displayContent does not read.
 */
package com.normevex.vocoo.models.local.chatroom

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.models.remote.nim.ServerExtensionAtUser
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage

class ChatRoomNimMessage(var zimMessage: V2NIMChatroomMessage) :
    BaseChatRoomMessage(4) {
    var userId: Long = 0
    var roomUser: ResponseRoomUser? = null
    var atUserListener: OnItemAtUserListener? = null
    var atUsers: List<ServerExtensionAtUser>? = null
    /** Send result: 1 sent, 0 failed. */
    var sendStatus: Int = 0
    var selectedAtUser: ServerExtensionAtUser? = null
    var errorMessage: String? = null

    fun addOnItemAtUserListener(atUserListener: OnItemAtUserListener?) {
        this.atUserListener = atUserListener
    }

    override val displayContent: CharSequence
        get() {
            // toString() drops any spans fromHtml produced, so all indices below refer to this
            // plain text.
            val parsedContent = HtmlCompat.fromHtml(zimMessage.text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            
            // 如果没有@用户，直接返回解析后的文本
            if (atUsers.isNullOrEmpty()) {
                return parsedContent
            }

            // 创建可点击的@文本
            val spannableString = SpannableString(parsedContent)
            val atColor = ResourceHelper.getColor(ColorRes.highlight)

            // 为每个@用户创建可点击的span
            for (atUser in atUsers!!) {
                val atUserName = atUser.name
                // Entries without a name are skipped, since their mention text would be a bare
                // "@".
                if (atUserName.isNullOrEmpty()) continue
                val atText = "@$atUserName"

                // 在消息中查找所有匹配的@文本
                var startIndex = 0
                // The loop finds every occurrence, not just the first. Example: "@Ann hi @Ann"
                // yields spans at 0..4 and 8..12.
                while (true) {
                    val index = parsedContent.indexOf(atText, startIndex)
                    if (index == -1) break

                    val endIndex = index + atText.length

                    // 确保@后面是空格或结束标志
                    if (endIndex < parsedContent.length &&
                        parsedContent[endIndex] != ' ' &&
                        parsedContent[endIndex] != '\n' &&
                        parsedContent[endIndex] != '\t' &&
                        parsedContent[endIndex] != '\r') {
                        // A match followed by another character, such as "@Ann" inside "@Anna", is
                        // not styled, and the search moves on by one character.
                        startIndex = index + 1
                        continue
                    }

                    // Captured per match so each click span reports its own user's id.
                    val atUserId = atUser.id

                    // 添加可点击和颜色标记
                    spannableString.setSpan(
                        ForegroundColorSpan(atColor),
                        index,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                atUserListener?.onAtUser(atUserId)
                            }

                            // Overrides ClickableSpan's default link color and underline so the
                            // mention matches the foreground color span.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                                ds.color = atColor
                            }
                        },
                        index,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Advancing by one still reaches every later occurrence, because indexOf skips
                    // ahead to the next match.
                    startIndex = index + 1
                }
            }

            return spannableString
        }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemAtUserListener {
        fun onAtUser(userId: Long)
    }
}
