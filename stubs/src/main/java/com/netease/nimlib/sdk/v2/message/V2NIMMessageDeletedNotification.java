// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): delete notification.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessageDeletedNotification implements java.io.Serializable {
    private V2NIMMessageRefer messageRefer;
    private long deleteTime;
    public V2NIMMessageRefer getMessageRefer() { return messageRefer; }
    public void setMessageRefer(V2NIMMessageRefer v) { this.messageRefer = v; }
    public long getDeleteTime() { return deleteTime; }
    public void setDeleteTime(long v) { this.deleteTime = v; }
}
