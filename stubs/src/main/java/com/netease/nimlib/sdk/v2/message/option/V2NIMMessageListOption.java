// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): history query option.
package com.netease.nimlib.sdk.v2.message.option;

import java.util.List;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMMessageListOption {
    private String conversationId;
    private int limit = 50;
    private V2NIMMessageQueryDirection direction = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC;
    private V2NIMMessage anchorMessage;
    private long beginTime;
    private long endTime;
    private List<V2NIMMessageType> messageTypes;
    public String getConversationId() { return conversationId; }
    public int getLimit() { return limit; }
    public V2NIMMessageQueryDirection getDirection() { return direction; }
    public V2NIMMessage getAnchorMessage() { return anchorMessage; }
    public long getBeginTime() { return beginTime; }
    public long getEndTime() { return endTime; }
    public List<V2NIMMessageType> getMessageTypes() { return messageTypes; }

    public static class V2NIMMessageListOptionBuilder {
        private final V2NIMMessageListOption o = new V2NIMMessageListOption();
        public static V2NIMMessageListOptionBuilder builder(String conversationId) { V2NIMMessageListOptionBuilder b = new V2NIMMessageListOptionBuilder(); b.o.conversationId = conversationId; return b; }
        public V2NIMMessageListOptionBuilder withLimit(int v) { o.limit = v; return this; }
        public V2NIMMessageListOptionBuilder withDirection(V2NIMMessageQueryDirection v) { o.direction = v; return this; }
        /** Strict mode and local-only change only how the SDK fills gaps from its server; all history is local here. */
        public V2NIMMessageListOptionBuilder withStrictMode(boolean v) { return this; }
        public V2NIMMessageListOptionBuilder withOnlyQueryLocal(boolean v) { return this; }
        public V2NIMMessageListOptionBuilder withAnchorMessage(V2NIMMessage v) { o.anchorMessage = v; return this; }
        public V2NIMMessageListOptionBuilder withBeginTime(long v) { o.beginTime = v; return this; }
        public V2NIMMessageListOptionBuilder withEndTime(long v) { o.endTime = v; return this; }
        public V2NIMMessageListOptionBuilder withMessageTypes(List<V2NIMMessageType> v) { o.messageTypes = v; return this; }
        public V2NIMMessageListOption build() { return o; }
    }
}
