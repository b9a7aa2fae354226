// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room event listener.
package com.netease.nimlib.sdk.v2.chatroom;

import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;

import java.util.List;

public interface V2NIMChatroomListener {
    void onReceiveMessages(List<V2NIMChatroomMessage> messages);
    void onSendMessage(V2NIMChatroomMessage message);
    void onChatroomMemberEnter(V2NIMChatroomMember member);
    void onChatroomMemberExit(String accountId);
    void onChatroomMemberRoleUpdated(V2NIMChatroomMemberRole previousRole, V2NIMChatroomMember member);
    void onChatroomMemberInfoUpdated(V2NIMChatroomMember member);
    void onSelfChatBannedUpdated(boolean chatBanned);
    void onSelfTempChatBannedUpdated(boolean tempChatBanned, long tempChatBannedDuration);
    void onChatroomInfoUpdated(V2NIMChatroomInfo chatroomInfo);
    void onChatroomChatBannedUpdated(boolean chatBanned);
    void onMessageRevokedNotification(String messageClientId, long messageTime);
    void onChatroomTagsUpdated(List<String> tags);
}
