// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): history result.
package com.netease.nimlib.sdk.v2.message.result;

import java.util.List;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

public class V2NIMMessageListResult {
    private List<V2NIMMessage> messages;
    private V2NIMMessage anchorMessage;
    public List<V2NIMMessage> getMessages() { return messages; }
    public void setMessages(List<V2NIMMessage> v) { this.messages = v; }
    public V2NIMMessage getAnchorMessage() { return anchorMessage; }
    public void setAnchorMessage(V2NIMMessage v) { this.anchorMessage = v; }
    public V2NIMMessageListResult(List<V2NIMMessage> messages, V2NIMMessage anchorMessage) { this.messages = messages; this.anchorMessage = anchorMessage; }
}
