// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 message service; only the chatting-account marker is kept.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /** Records which conversation is on screen (the real SDK mutes its notifications). */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = sessionType == null ? SessionTypeEnum.None : sessionType;
    }

    public String getChattingAccount() { return chattingAccount; }

    public SessionTypeEnum getChattingType() { return chattingType; }
}
