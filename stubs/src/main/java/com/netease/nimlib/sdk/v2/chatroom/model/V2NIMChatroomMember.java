// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room member.
package com.netease.nimlib.sdk.v2.chatroom.model;

import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;

public class V2NIMChatroomMember implements java.io.Serializable {
    private String roomId;
    private String accountId;
    private V2NIMChatroomMemberRole memberRole = V2NIMChatroomMemberRole.V2NIM_CHATROOM_MEMBER_ROLE_NORMAL;
    private String roomNick;
    private String roomAvatar;
    private String serverExtension;
    private boolean isOnline;
    private boolean blocked;
    private boolean chatBanned;
    private long enterTime;
    public String getRoomId() { return roomId; }
    public void setRoomId(String v) { this.roomId = v; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String v) { this.accountId = v; }
    public V2NIMChatroomMemberRole getMemberRole() { return memberRole; }
    public void setMemberRole(V2NIMChatroomMemberRole v) { this.memberRole = v; }
    public String getRoomNick() { return roomNick; }
    public void setRoomNick(String v) { this.roomNick = v; }
    public String getRoomAvatar() { return roomAvatar; }
    public void setRoomAvatar(String v) { this.roomAvatar = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public boolean isOnline() { return isOnline; }
    public void setOnline(boolean v) { this.isOnline = v; }
    public boolean isBlocked() { return blocked; }
    public void setBlocked(boolean v) { this.blocked = v; }
    public boolean isChatBanned() { return chatBanned; }
    public void setChatBanned(boolean v) { this.chatBanned = v; }
    public long getEnterTime() { return enterTime; }
    public void setEnterTime(long v) { this.enterTime = v; }
}
