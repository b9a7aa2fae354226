// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room send result.
package com.netease.nimlib.sdk.v2.chatroom.result;

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;

public class V2NIMSendChatroomMessageResult {
    private V2NIMChatroomMessage message;
    public V2NIMChatroomMessage getMessage() { return message; }
    public void setMessage(V2NIMChatroomMessage v) { this.message = v; }
    public V2NIMSendChatroomMessageResult(V2NIMChatroomMessage message) { this.message = message; }
}
