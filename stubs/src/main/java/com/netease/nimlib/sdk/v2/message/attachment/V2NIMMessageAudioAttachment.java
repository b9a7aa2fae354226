// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): audio attachment.
package com.netease.nimlib.sdk.v2.message.attachment;

public class V2NIMMessageAudioAttachment extends V2NIMMessageFileAttachment {
    private int duration;
    public int getDuration() { return duration; }
    public void setDuration(int v) { this.duration = v; }
}
