// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): team read receipt.
package com.netease.nimlib.sdk.v2.message;

public class V2NIMTeamMessageReadReceipt implements java.io.Serializable {
    private String conversationId;
    private String messageClientId;
    private int readCount;
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public String getMessageClientId() { return messageClientId; }
    public void setMessageClientId(String v) { this.messageClientId = v; }
    public int getReadCount() { return readCount; }
    public void setReadCount(int v) { this.readCount = v; }
}
