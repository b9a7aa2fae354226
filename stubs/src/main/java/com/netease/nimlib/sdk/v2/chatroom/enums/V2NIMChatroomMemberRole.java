// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room member role.
package com.netease.nimlib.sdk.v2.chatroom.enums;

public enum V2NIMChatroomMemberRole {
    V2NIM_CHATROOM_MEMBER_ROLE_NORMAL
}
