// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): custom notification.
package com.netease.nimlib.sdk.v2.notification;

import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public class V2NIMCustomNotification implements java.io.Serializable {
    private String senderId;
    private String receiverId;
    private V2NIMConversationType conversationType;
    private long timestamp;
    private String content;
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { this.senderId = v; }
    public String getReceiverId() { return receiverId; }
    public void setReceiverId(String v) { this.receiverId = v; }
    public V2NIMConversationType getConversationType() { return conversationType; }
    public void setConversationType(V2NIMConversationType v) { this.conversationType = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
}
