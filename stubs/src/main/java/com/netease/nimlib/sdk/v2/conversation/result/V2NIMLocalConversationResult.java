// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): conversation page.
package com.netease.nimlib.sdk.v2.conversation.result;

import java.util.List;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation;

public class V2NIMLocalConversationResult {
    private int offset;
    private boolean finished;
    private List<V2NIMLocalConversation> conversationList;
    public int getOffset() { return offset; }
    public void setOffset(int v) { this.offset = v; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean v) { this.finished = v; }
    public List<V2NIMLocalConversation> getConversationList() { return conversationList; }
    public void setConversationList(List<V2NIMLocalConversation> v) { this.conversationList = v; }
    public V2NIMLocalConversationResult(int offset, boolean finished, List<V2NIMLocalConversation> list) { this.offset = offset; this.finished = finished; this.conversationList = list; }
}
