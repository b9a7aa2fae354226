// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room info update.
package com.netease.nimlib.sdk.v2.chatroom.params;

public class V2NIMChatroomUpdateParams {
    private String roomName;
    private String announcement;
    private String serverExtension;
    private String liveUrl;
    private boolean isNotificationEnabled;
    private String notificationExtension;
    public String getRoomName() { return roomName; }
    public void setRoomName(String v) { this.roomName = v; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String v) { this.announcement = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public String getLiveUrl() { return liveUrl; }
    public void setLiveUrl(String v) { this.liveUrl = v; }
    public boolean isNotificationEnabled() { return isNotificationEnabled; }
    public void setNotificationEnabled(boolean v) { this.isNotificationEnabled = v; }
    public String getNotificationExtension() { return notificationExtension; }
    public void setNotificationExtension(String v) { this.notificationExtension = v; }
}
