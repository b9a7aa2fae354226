// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): quick-comment notification.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessageQuickCommentNotification implements java.io.Serializable {
    private V2NIMMessageRefer messageRefer;
    private String content;
    public V2NIMMessageRefer getMessageRefer() { return messageRefer; }
    public void setMessageRefer(V2NIMMessageRefer v) { this.messageRefer = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
}
