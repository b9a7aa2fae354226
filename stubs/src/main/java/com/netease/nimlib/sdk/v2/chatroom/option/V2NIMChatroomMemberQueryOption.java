// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): member query option.
package com.netease.nimlib.sdk.v2.chatroom.option;

import java.util.List;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;

public class V2NIMChatroomMemberQueryOption {
    private List<V2NIMChatroomMemberRole> memberRoles;
    private boolean isOnlyBlocked;
    private boolean isOnlyChatBanned;
    private boolean isOnlyOnline;
    private int limit = 100;
    private String pageToken;
    public List<V2NIMChatroomMemberRole> getMemberRoles() { return memberRoles; }
    public void setMemberRoles(List<V2NIMChatroomMemberRole> v) { this.memberRoles = v; }
    public boolean isOnlyBlocked() { return isOnlyBlocked; }
    public void setOnlyBlocked(boolean v) { this.isOnlyBlocked = v; }
    public boolean isOnlyChatBanned() { return isOnlyChatBanned; }
    public void setOnlyChatBanned(boolean v) { this.isOnlyChatBanned = v; }
    public boolean isOnlyOnline() { return isOnlyOnline; }
    public void setOnlyOnline(boolean v) { this.isOnlyOnline = v; }
    public int getLimit() { return limit; }
    public void setLimit(int v) { this.limit = v; }
    public String getPageToken() { return pageToken; }
    public void setPageToken(String v) { this.pageToken = v; }
}
