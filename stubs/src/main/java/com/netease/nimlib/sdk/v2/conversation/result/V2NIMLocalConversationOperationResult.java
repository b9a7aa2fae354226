// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): per-conversation result.
package com.netease.nimlib.sdk.v2.conversation.result;

import com.netease.nimlib.sdk.v2.V2NIMError;

public class V2NIMLocalConversationOperationResult {
    private String conversationId;
    private V2NIMError error;
    public String getConversationId() { return conversationId; }
    public void setConversationId(String v) { this.conversationId = v; }
    public V2NIMError getError() { return error; }
    public void setError(V2NIMError v) { this.error = v; }
    public V2NIMLocalConversationOperationResult(String conversationId, V2NIMError error) { this.conversationId = conversationId; this.error = error; }
}
