// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): thread result.
package com.netease.nimlib.sdk.v2.message.result;

import java.util.List;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

public class V2NIMThreadMessageListResult {
    private V2NIMMessage message;
    private long timestamp;
    private int replyCount;
    private List<V2NIMMessage> replyList;
    public V2NIMMessage getMessage() { return message; }
    public void setMessage(V2NIMMessage v) { this.message = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int v) { this.replyCount = v; }
    public List<V2NIMMessage> getReplyList() { return replyList; }
    public void setReplyList(List<V2NIMMessage> v) { this.replyList = v; }
}
