// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): pin notification.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessagePinNotification implements java.io.Serializable {
    private V2NIMMessageRefer messageRefer;
    public V2NIMMessageRefer getMessageRefer() { return messageRefer; }
    public void setMessageRefer(V2NIMMessageRefer v) { this.messageRefer = v; }
}
