// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): error.
package com.netease.nimlib.sdk.v2;

public class V2NIMError {
    private int code;
    private String desc;
    public int getCode() { return code; }
    public void setCode(int v) { this.code = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { this.desc = v; }
    public V2NIMError() {}
    public V2NIMError(int code, String desc) { this.code = code; this.desc = desc; }
}
