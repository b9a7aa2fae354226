// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room login option.
package com.netease.nimlib.sdk.v2.chatroom.option;

import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType;
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomTokenProvider;

public class V2NIMChatroomLoginOption {
    private V2NIMLoginAuthType authType;
    private V2NIMChatroomTokenProvider tokenProvider;
    public V2NIMLoginAuthType getAuthType() { return authType; }
    public V2NIMChatroomTokenProvider getTokenProvider() { return tokenProvider; }

    public static class V2NIMChatroomLoginOptionBuilder {
        private final V2NIMChatroomLoginOption o = new V2NIMChatroomLoginOption();
        public static V2NIMChatroomLoginOptionBuilder builder() { return new V2NIMChatroomLoginOptionBuilder(); }
        public V2NIMChatroomLoginOptionBuilder withAuthType(V2NIMLoginAuthType v) { o.authType = v; return this; }
        public V2NIMChatroomLoginOptionBuilder withTokenProvider(V2NIMChatroomTokenProvider v) { o.tokenProvider = v; return this; }
        public V2NIMChatroomLoginOption build() { return o; }
    }
}
