// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message attachment.
package com.netease.nimlib.sdk.v2.message.attachment;

public class V2NIMMessageAttachment implements java.io.Serializable {
    private String raw;
    public String getRaw() { return raw; }
    public void setRaw(String v) { this.raw = v; }
}
