// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): file attachment.
package com.netease.nimlib.sdk.v2.message.attachment;

public class V2NIMMessageFileAttachment extends V2NIMMessageAttachment {
    private String path;
    private String name;
    private String sceneName;
    private String url;
    private long size;
    public String getPath() { return path; }
    public void setPath(String v) { this.path = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getSceneName() { return sceneName; }
    public void setSceneName(String v) { this.sceneName = v; }
    /**
     * The NIM SDK sets url after uploading the file; this stub never uploads.
     */
    public String getUrl() { return url; }
    public void setUrl(String v) { this.url = v; }
    public long getSize() { return size; }
    public void setSize(long v) { this.size = v; }
}
