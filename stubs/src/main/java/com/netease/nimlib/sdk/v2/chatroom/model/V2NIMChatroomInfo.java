// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room info.
package com.netease.nimlib.sdk.v2.chatroom.model;

public class V2NIMChatroomInfo implements java.io.Serializable {
    private String roomId;
    private String roomName;
    private String announcement;
    private String liveUrl;
    private String serverExtension;
    private boolean notificationEnabled;
    private String notificationExtension;
    private int onlineUserCount;
    private boolean chatBanned;
    public String getRoomId() { return roomId; }
    public void setRoomId(String v) { this.roomId = v; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String v) { this.roomName = v; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String v) { this.announcement = v; }
    public String getLiveUrl() { return liveUrl; }
    public void setLiveUrl(String v) { this.liveUrl = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public boolean isNotificationEnabled() { return notificationEnabled; }
    public void setNotificationEnabled(boolean v) { this.notificationEnabled = v; }
    public String getNotificationExtension() { return notificationExtension; }
    public void setNotificationExtension(String v) { this.notificationExtension = v; }
    public int getOnlineUserCount() { return onlineUserCount; }
    public void setOnlineUserCount(int v) { this.onlineUserCount = v; }
    public boolean isChatBanned() { return chatBanned; }
    public void setChatBanned(boolean v) { this.chatBanned = v; }
}
