// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): progress callback.
package com.netease.nimlib.sdk.v2;

public interface V2NIMProgressCallback {
    void onProgress(int progress);
}
