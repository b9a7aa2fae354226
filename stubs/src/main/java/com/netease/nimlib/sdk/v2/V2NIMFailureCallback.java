// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): failure callback.
package com.netease.nimlib.sdk.v2;

public interface V2NIMFailureCallback {
    void onFailure(V2NIMError error);
}
