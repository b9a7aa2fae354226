// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message reference.
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public class V2NIMMessageRefer implements java.io.Serializable {
    private String senderId;
    private String receiverId;
    private String messageClientId;
    private String messageServerId;
    private V2NIMConversationType conversationType;
    private String conversationId;
    private long createTime;
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { this.senderId = v; }
    public String getReceiverId() { return receiverId; }
    public void setReceiverId(String v) { this.receiverId = v; }
    public String getMessageClientId() { return messageClientId; }
    public void setMessageClientId(String v) { this.messageClientId = v; }
    public String getMessageServerId() { return messageServerId; }
    public void setMessageServerId(String v) { this.messageServerId = v; }
    public V2NIMConversationType getConversationType() { return conversationType; }
    public void setConversationType(V2NIMConversationType v) { this.conversationType = v; }
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }

    /** A plain reference (not a message) to the given message. */
    public static V2NIMMessageRefer of(V2NIMMessageRefer m) {
        V2NIMMessageRefer r = new V2NIMMessageRefer();
        r.senderId = m.senderId; r.receiverId = m.receiverId; r.messageClientId = m.messageClientId;
        r.messageServerId = m.messageServerId; r.conversationType = m.conversationType;
        r.conversationId = m.conversationId; r.createTime = m.createTime;
        return r;
    }
}
