// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room send params.
package com.netease.nimlib.sdk.v2.chatroom.params;

import java.util.List;

public class V2NIMSendChatroomMessageParams {
    private List<String> receiverIds;
    public List<String> getReceiverIds() { return receiverIds; }
    public void setReceiverIds(List<String> v) { this.receiverIds = v; }
}
