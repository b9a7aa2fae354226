// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): clear-history option.
package com.netease.nimlib.sdk.v2.message.option;

public class V2NIMClearHistoryMessageOption {
    private String conversationId;
    private boolean deleteRoam = true;
    public String getConversationId() { return conversationId; }
    public boolean isDeleteRoam() { return deleteRoam; }

    public static class V2NIMClearHistoryMessageOptionBuilder {
        private final V2NIMClearHistoryMessageOption o = new V2NIMClearHistoryMessageOption();
        public static V2NIMClearHistoryMessageOptionBuilder builder(String conversationId) { V2NIMClearHistoryMessageOptionBuilder b = new V2NIMClearHistoryMessageOptionBuilder(); b.o.conversationId = conversationId; return b; }
        public V2NIMClearHistoryMessageOptionBuilder withDeleteRoam(boolean v) { o.deleteRoam = v; return this; }
        public V2NIMClearHistoryMessageOption build() { return o; }
    }
}
