// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): conversation query option.
package com.netease.nimlib.sdk.v2.conversation.option;

import java.util.List;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public class V2NIMLocalConversationOption {
    private List<V2NIMConversationType> conversationTypes;
    private boolean onlyUnread;
    public List<V2NIMConversationType> getConversationTypes() { return conversationTypes; }
    public void setConversationTypes(List<V2NIMConversationType> v) { this.conversationTypes = v; }
    public boolean isOnlyUnread() { return onlyUnread; }
    public void setOnlyUnread(boolean v) { this.onlyUnread = v; }
}
