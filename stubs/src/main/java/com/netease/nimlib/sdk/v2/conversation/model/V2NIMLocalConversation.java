// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): local conversation.
package com.netease.nimlib.sdk.v2.conversation.model;

import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public class V2NIMLocalConversation implements java.io.Serializable {
    private String conversationId;
    private V2NIMConversationType type;
    private String name;
    private String avatar;
    private boolean stickTop;
    private String localExtension;
    private V2NIMLastMessage lastMessage;
    private int unreadCount;
    private long createTime;
    private long updateTime;
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public V2NIMConversationType getType() { return type; }
    public void setType(V2NIMConversationType v) { this.type = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String v) { this.avatar = v; }
    public boolean isStickTop() { return stickTop; }
    public void setStickTop(boolean v) { this.stickTop = v; }
    public String getLocalExtension() { return localExtension; }
    public void setLocalExtension(String v) { this.localExtension = v; }
    public V2NIMLastMessage getLastMessage() { return lastMessage; }
    public void setLastMessage(V2NIMLastMessage v) { this.lastMessage = v; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int v) { this.unreadCount = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long v) { this.updateTime = v; }
}
