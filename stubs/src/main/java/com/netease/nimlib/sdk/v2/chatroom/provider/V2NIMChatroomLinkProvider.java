// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room link provider.
package com.netease.nimlib.sdk.v2.chatroom.provider;

import java.util.List;

public interface V2NIMChatroomLinkProvider {
    List<String> getLinkAddress(String roomId, String accountId);
}
