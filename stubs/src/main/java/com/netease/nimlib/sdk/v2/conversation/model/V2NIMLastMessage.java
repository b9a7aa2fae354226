// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): conversation last message.
package com.netease.nimlib.sdk.v2.conversation.model;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMLastMessage implements java.io.Serializable {
    private V2NIMMessageRefer messageRefer;
    private V2NIMMessageType messageType;
    private V2NIMMessageSendingState sendingState;
    private String text;
    private V2NIMMessageAttachment attachment;
    private String serverExtension;
    public V2NIMMessageRefer getMessageRefer() { return messageRefer; }
    public void setMessageRefer(V2NIMMessageRefer v) { this.messageRefer = v; }
    public V2NIMMessageType getMessageType() { return messageType; }
    public void setMessageType(V2NIMMessageType v) { this.messageType = v; }
    public V2NIMMessageSendingState getSendingState() { return sendingState; }
    public void setSendingState(V2NIMMessageSendingState v) { this.sendingState = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public V2NIMMessageAttachment getAttachment() { return attachment; }
    public void setAttachment(V2NIMMessageAttachment v) { this.attachment = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }

    public static V2NIMLastMessage of(V2NIMMessage m) {
        V2NIMLastMessage l = new V2NIMLastMessage();
        l.messageRefer = V2NIMMessageRefer.of(m); l.messageType = m.getMessageType(); l.sendingState = m.getSendingState();
        l.text = m.getText(); l.attachment = m.getAttachment(); l.serverExtension = m.getServerExtension();
        return l;
    }
}
