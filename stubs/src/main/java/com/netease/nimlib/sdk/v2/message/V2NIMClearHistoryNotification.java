// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): clear-history notification.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMClearHistoryNotification implements java.io.Serializable {
    private String conversationId;
    private long deleteTime;
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public long getDeleteTime() { return deleteTime; }
    public void setDeleteTime(long v) { this.deleteTime = v; }
}
