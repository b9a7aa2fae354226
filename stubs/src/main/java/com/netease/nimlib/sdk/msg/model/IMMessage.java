// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 message as handed to notification code.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();
    String getSessionId();
    SessionTypeEnum getSessionType();
    String getFromAccount();
    long getTime();
    MsgTypeEnum getMsgType();
    String getContent();
    String getPushContent();
    Map<String, Object> getPushPayload();
    Object getAttachment();
    String getAttachStr();
}
