// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room enter params.
package com.netease.nimlib.sdk.v2.chatroom.params;

import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomLoginOption;
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomLinkProvider;

public class V2NIMChatroomEnterParams {
    private V2NIMChatroomLinkProvider linkProvider;
    private String accountId;
    private String token;
    private String roomNick;
    private String roomAvatar;
    private V2NIMChatroomLoginOption loginOption;
    private String notificationExtension;
    public V2NIMChatroomLinkProvider getLinkProvider() { return linkProvider; }
    public String getAccountId() { return accountId; }
    public String getToken() { return token; }
    public String getRoomNick() { return roomNick; }
    public String getRoomAvatar() { return roomAvatar; }
    public V2NIMChatroomLoginOption getLoginOption() { return loginOption; }
    public String getNotificationExtension() { return notificationExtension; }

    public static class V2NIMChatroomEnterParamsBuilder {
        private final V2NIMChatroomEnterParams o = new V2NIMChatroomEnterParams();
        public static V2NIMChatroomEnterParamsBuilder builder(V2NIMChatroomLinkProvider linkProvider) { V2NIMChatroomEnterParamsBuilder b = new V2NIMChatroomEnterParamsBuilder(); b.o.linkProvider = linkProvider; return b; }
        public V2NIMChatroomEnterParamsBuilder withAccountId(String v) { o.accountId = v; return this; }
        public V2NIMChatroomEnterParamsBuilder withToken(String v) { o.token = v; return this; }
        public V2NIMChatroomEnterParamsBuilder withRoomNick(String v) { o.roomNick = v; return this; }
        public V2NIMChatroomEnterParamsBuilder withRoomAvatar(String v) { o.roomAvatar = v; return this; }
        public V2NIMChatroomEnterParamsBuilder withLoginOption(V2NIMChatroomLoginOption v) { o.loginOption = v; return this; }
        public V2NIMChatroomEnterParamsBuilder withNotificationExtension(String v) { o.notificationExtension = v; return this; }
        public V2NIMChatroomEnterParams build() { return o; }
    }
}
