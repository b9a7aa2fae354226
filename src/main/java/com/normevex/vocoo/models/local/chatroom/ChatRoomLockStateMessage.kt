/*
 * Produces a room lock or unlock notice: the operator's name, a space, then the localized locked
 * or unlocked phrase.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 房间锁定状态变更消息
 */
class ChatRoomLockStateMessage(
    val operatorName: String,
    val isLocked: Boolean
) : BaseChatRoomMessage(17) {

    /**
     * isLocked picks which string resource is resolved, and the lookup runs on every call.
     */
    fun getActionText(): String {
        return ResourceHelper.getStr(
            if (isLocked) StringIds.roomLockedText else StringIds.roomUnlockedText
        )
    }

    override val displayContent: CharSequence
        get() = "$operatorName ${getActionText()}"
}
