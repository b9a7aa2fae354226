// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room message.
package com.netease.nimlib.sdk.v2.chatroom.model;

import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMChatroomMessage implements java.io.Serializable {
    private String roomId;
    private String messageClientId;
    private String senderId;
    private boolean isSelf;
    private long createTime;
    private V2NIMMessageType messageType;
    private String text;
    private V2NIMMessageAttachment attachment;
    private String serverExtension;
    private V2NIMMessageSendingState sendingState;
    public String getRoomId() { return roomId; }
    public void setRoomId(String v) { this.roomId = v; }
    public String getMessageClientId() { return messageClientId; }
    public void setMessageClientId(String v) { this.messageClientId = v; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { this.senderId = v; }
    public boolean isSelf() { return isSelf; }
    public void setSelf(boolean v) { this.isSelf = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    public V2NIMMessageType getMessageType() { return messageType; }
    public void setMessageType(V2NIMMessageType v) { this.messageType = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public V2NIMMessageAttachment getAttachment() { return attachment; }
    public void setAttachment(V2NIMMessageAttachment v) { this.attachment = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public V2NIMMessageSendingState getSendingState() { return sendingState; }
    public void setSendingState(V2NIMMessageSendingState v) { this.sendingState = v; }
}
