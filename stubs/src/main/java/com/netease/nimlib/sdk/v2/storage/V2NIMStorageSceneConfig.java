// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): upload scene of a file attachment.
package com.netease.nimlib.sdk.v2.storage;

public class V2NIMStorageSceneConfig {
    public static final V2NIMStorageSceneConfig DEFAULT_IM = new V2NIMStorageSceneConfig("nim_default_im", 0);

    private final String sceneName;
    private final long expireTime;

    public V2NIMStorageSceneConfig(String sceneName, long expireTime) {
        this.sceneName = sceneName;
        this.expireTime = expireTime;
    }

    public String getSceneName() { return sceneName; }
    public long getExpireTime() { return expireTime; }
}
