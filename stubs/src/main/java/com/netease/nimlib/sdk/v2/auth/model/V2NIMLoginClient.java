// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): logged-in client.
package com.netease.nimlib.sdk.v2.auth.model;

public class V2NIMLoginClient implements java.io.Serializable {
    private String clientId;
    private long timestamp;
    public String getClientId() { return clientId; }
    public void setClientId(String v) { this.clientId = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
}
