/*
 * Tells the NIM message service which account and session type the user is currently chatting in;
 * the session type defaults to None and any exception is dropped.
 */
package com.normevex.vocoo.nim

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

object ChattingAccountManager {

    private const val TAG = "NotificationUtil"

    /** 设置当前正在聊天的账号及会话类型。 */
    fun setChattingAccount(account: String?, sessionType: SessionTypeEnum = SessionTypeEnum.None) {
        // Failures are swallowed, so the caller gets no signal whether the account was set.
        try {
            val service = NIMClient.getService(MsgService::class.java)
            service.setChattingAccount(account, sessionType)
        } catch (_: Exception) {
            // 静默忽略异常
        }
    }

}
