// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): revoke notification.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessageRevokeNotification implements java.io.Serializable {
    private V2NIMMessageRefer messageRefer;
    private String revokeAccountId;
    private String serverExtension;
    public V2NIMMessageRefer getMessageRefer() { return messageRefer; }
    public void setMessageRefer(V2NIMMessageRefer v) { this.messageRefer = v; }
    public String getRevokeAccountId() { return revokeAccountId; }
    public void setRevokeAccountId(String v) { this.revokeAccountId = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
}
