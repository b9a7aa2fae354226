// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): enter result.
package com.netease.nimlib.sdk.v2.chatroom.result;

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;

public class V2NIMChatroomEnterResult {
    private V2NIMChatroomInfo chatroom;
    private V2NIMChatroomMember selfMember;
    public V2NIMChatroomInfo getChatroom() { return chatroom; }
    public void setChatroom(V2NIMChatroomInfo v) { this.chatroom = v; }
    public V2NIMChatroomMember getSelfMember() { return selfMember; }
    public void setSelfMember(V2NIMChatroomMember v) { this.selfMember = v; }
}
