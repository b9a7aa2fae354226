// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room token provider.
package com.netease.nimlib.sdk.v2.chatroom.provider;

public interface V2NIMChatroomTokenProvider {
    String getToken(String roomId, String accountId);
}
