// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): user profile.
package com.netease.nimlib.sdk.v2.user;

public class V2NIMUser implements java.io.Serializable {
    private String accountId;
    private String name;
    private String avatar;
    public String getAccountId() { return accountId; }
    public void setAccountId(String v) { this.accountId = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String v) { this.avatar = v; }
    public V2NIMUser() {}
    public V2NIMUser(String accountId) { this.accountId = accountId; }
}
