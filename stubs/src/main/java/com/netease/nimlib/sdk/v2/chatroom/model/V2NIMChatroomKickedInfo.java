// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room kick info.
package com.netease.nimlib.sdk.v2.chatroom.model;

public class V2NIMChatroomKickedInfo implements java.io.Serializable {
    private int kickedReason;
    private String serverExtension;
    public int getKickedReason() { return kickedReason; }
    public void setKickedReason(int v) { this.kickedReason = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
}
