// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): synchronous call result.
package com.netease.nimlib.sdk.v2;

public class V2NIMSyncResult<T> {
    private boolean isSuccess;
    private T data;
    private V2NIMError error;
    public boolean isSuccess() { return isSuccess; }
    public void setSuccess(boolean v) { this.isSuccess = v; }
    public T getData() { return data; }
    public void setData(T v) { this.data = v; }
    public V2NIMError getError() { return error; }
    public void setError(V2NIMError v) { this.error = v; }
}
