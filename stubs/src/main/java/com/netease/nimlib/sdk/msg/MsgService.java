// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 message service; only the chatting-account marker is called.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Tells which conversation is on screen, for which the real SDK mutes its notifications. This stand-in posts no
     * notifications, so there is nothing to mute.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
    }
}
