/*
 * Shows the supplied welcome text when one is given. When the argument is null or omitted, it
 * falls back to the localized default welcome string.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 系统欢迎消息
 */
class ChatRoomSystemWelcomeMessage(private val customMessage: CharSequence? = null) :
    BaseChatRoomMessage(0) {
    override val displayContent: CharSequence
        get() = customMessage ?: ResourceHelper.getStr(StringIds.systemWelcomeText)
}
