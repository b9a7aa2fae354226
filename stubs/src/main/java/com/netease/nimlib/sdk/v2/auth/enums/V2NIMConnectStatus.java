// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): connection status.
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMConnectStatus {
    V2NIM_CONNECT_STATUS_DISCONNECTED,
    V2NIM_CONNECT_STATUS_CONNECTED,
    V2NIM_CONNECT_STATUS_CONNECTING,
    V2NIM_CONNECT_STATUS_WAITING
}
