// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): self member update.
package com.netease.nimlib.sdk.v2.chatroom.params;

public class V2NIMChatroomSelfMemberUpdateParams {
    private String roomNick;
    private String roomAvatar;
    private String serverExtension;
    private boolean isNotificationEnabled;
    private String notificationExtension;
    private boolean isPersistence;
    public String getRoomNick() { return roomNick; }
    public void setRoomNick(String v) { this.roomNick = v; }
    public String getRoomAvatar() { return roomAvatar; }
    public void setRoomAvatar(String v) { this.roomAvatar = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public boolean isNotificationEnabled() { return isNotificationEnabled; }
    public void setNotificationEnabled(boolean v) { this.isNotificationEnabled = v; }
    public String getNotificationExtension() { return notificationExtension; }
    public void setNotificationExtension(String v) { this.notificationExtension = v; }
    public boolean isPersistence() { return isPersistence; }
    public void setPersistence(boolean v) { this.isPersistence = v; }
}
