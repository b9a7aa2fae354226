// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): success callback.
package com.netease.nimlib.sdk.v2;

public interface V2NIMSuccessCallback<T> {
    void onSuccess(T result);
}
