// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): P2P read receipt.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMP2PMessageReadReceipt implements java.io.Serializable {
    private String conversationId;
    private long timestamp;
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
}
