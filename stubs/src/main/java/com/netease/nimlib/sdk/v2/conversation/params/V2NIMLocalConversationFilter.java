// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): unread filter.
package com.netease.nimlib.sdk.v2.conversation.params;

import java.util.List;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public class V2NIMLocalConversationFilter {
    private List<V2NIMConversationType> conversationTypes;
    private boolean ignoreMuted;
    public List<V2NIMConversationType> getConversationTypes() { return conversationTypes; }
    public void setConversationTypes(List<V2NIMConversationType> v) { this.conversationTypes = v; }
    public boolean isIgnoreMuted() { return ignoreMuted; }
    public void setIgnoreMuted(boolean v) { this.ignoreMuted = v; }
}
