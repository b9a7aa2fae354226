// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): kicked-offline detail.
package com.netease.nimlib.sdk.v2.auth.model;

public class V2NIMKickedOfflineDetail implements java.io.Serializable {
    private String reason;
    private String reasonDesc;
    public String getReason() { return reason; }
    public void setReason(String v) { this.reason = v; }
    public String getReasonDesc() { return reasonDesc; }
    public void setReasonDesc(String v) { this.reasonDesc = v; }
}
