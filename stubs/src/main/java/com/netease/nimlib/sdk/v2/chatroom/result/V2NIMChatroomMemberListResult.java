// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): member page.
package com.netease.nimlib.sdk.v2.chatroom.result;

import java.util.List;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;

public class V2NIMChatroomMemberListResult {
    private String pageToken;
    private boolean finished;
    private List<V2NIMChatroomMember> memberList;
    public String getPageToken() { return pageToken; }
    public void setPageToken(String v) { this.pageToken = v; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean v) { this.finished = v; }
    public List<V2NIMChatroomMember> getMemberList() { return memberList; }
    public void setMemberList(List<V2NIMChatroomMember> v) { this.memberList = v; }
}
