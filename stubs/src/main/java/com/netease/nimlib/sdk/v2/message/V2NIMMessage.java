// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): IM message.
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMMessage extends V2NIMMessageRefer {
    private boolean isSelf;
    private V2NIMMessageSendingState sendingState;
    private V2NIMMessageType messageType;
    private String text;
    private V2NIMMessageAttachment attachment;
    private String serverExtension;
    private String localExtension;
    private String callbackExtension;
    private V2NIMMessagePushConfig pushConfig = V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder.builder().build();
    private V2NIMMessageRefer threadReply;
    private V2NIMMessageRefer threadRoot;
    private boolean isDeleted;
    private long messageId;
    public boolean isSelf() { return isSelf; }
    public void setSelf(boolean v) { this.isSelf = v; }
    public V2NIMMessageSendingState getSendingState() { return sendingState; }
    public void setSendingState(V2NIMMessageSendingState v) { this.sendingState = v; }
    public V2NIMMessageType getMessageType() { return messageType; }
    public void setMessageType(V2NIMMessageType v) { this.messageType = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public V2NIMMessageAttachment getAttachment() { return attachment; }
    public void setAttachment(V2NIMMessageAttachment v) { this.attachment = v; }
    public String getServerExtension() { return serverExtension; }
    public void setServerExtension(String v) { this.serverExtension = v; }
    public String getLocalExtension() { return localExtension; }
    public void setLocalExtension(String v) { this.localExtension = v; }
    public String getCallbackExtension() { return callbackExtension; }
    public void setCallbackExtension(String v) { this.callbackExtension = v; }
    public V2NIMMessagePushConfig getPushConfig() { return pushConfig; }
    public void setPushConfig(V2NIMMessagePushConfig v) { this.pushConfig = v; }
    public V2NIMMessageRefer getThreadReply() { return threadReply; }
    public void setThreadReply(V2NIMMessageRefer v) { this.threadReply = v; }
    public V2NIMMessageRefer getThreadRoot() { return threadRoot; }
    public void setThreadRoot(V2NIMMessageRefer v) { this.threadRoot = v; }
    public boolean isDeleted() { return isDeleted; }
    public void setDeleted(boolean v) { this.isDeleted = v; }
    public long getMessageId() { return messageId; }
    public void setMessageId(long v) { this.messageId = v; }
}
