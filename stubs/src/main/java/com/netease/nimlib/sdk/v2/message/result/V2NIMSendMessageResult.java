// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): send result.
package com.netease.nimlib.sdk.v2.message.result;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

public class V2NIMSendMessageResult {
    private V2NIMMessage message;
    public V2NIMMessage getMessage() { return message; }
    public void setMessage(V2NIMMessage v) { this.message = v; }
    public V2NIMSendMessageResult(V2NIMMessage message) { this.message = message; }
}
