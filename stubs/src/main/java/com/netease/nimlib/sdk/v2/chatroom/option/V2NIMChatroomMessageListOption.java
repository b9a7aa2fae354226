// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room history option.
package com.netease.nimlib.sdk.v2.chatroom.option;

import java.util.List;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMChatroomMessageListOption {
    private int limit = 100;
    private long beginTime;
    private long endTime;
    private V2NIMMessageQueryDirection direction = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC;
    private List<V2NIMMessageType> messageTypes;
    public int getLimit() { return limit; }
    public void setLimit(int v) { this.limit = v; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long v) { this.beginTime = v; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long v) { this.endTime = v; }
    public V2NIMMessageQueryDirection getDirection() { return direction; }
    public void setDirection(V2NIMMessageQueryDirection v) { this.direction = v; }
    public List<V2NIMMessageType> getMessageTypes() { return messageTypes; }
    public void setMessageTypes(List<V2NIMMessageType> v) { this.messageTypes = v; }
}
