// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): v1 message builder.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public final class MessageBuilder {
    private MessageBuilder() {}

    /** A message with only session and time set: used as an anchor, e.g. from a notification click. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage() {
            public String getUuid() { return ""; }
            public String getSessionId() { return sessionId; }
            public SessionTypeEnum getSessionType() { return sessionType; }
            public String getFromAccount() { return sessionId; }
            public long getTime() { return time; }
            public MsgTypeEnum getMsgType() { return null; }
            public String getContent() { return null; }
            public String getPushContent() { return null; }
            public Map<String, Object> getPushPayload() { return null; }
            public Object getAttachment() { return null; }
            public String getAttachStr() { return null; }
        };
    }
}
