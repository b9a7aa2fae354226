// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): image attachment.
package com.netease.nimlib.sdk.v2.message.attachment;

public class V2NIMMessageImageAttachment extends V2NIMMessageFileAttachment {
    private int width;
    private int height;
    public int getWidth() { return width; }
    public void setWidth(int v) { this.width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { this.height = v; }
}
