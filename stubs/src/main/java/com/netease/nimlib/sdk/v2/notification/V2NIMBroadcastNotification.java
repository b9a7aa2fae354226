// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): broadcast notification.
package com.netease.nimlib.sdk.v2.notification;

public class V2NIMBroadcastNotification implements java.io.Serializable {
    private long id;
    private String senderId;
    private long timestamp;
    private String content;
    public long getId() { return id; }
    public void setId(long v) { this.id = v; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { this.senderId = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
}
